/*
 * Immutable value type pairing an int code with a message that may be null. Equality and hashing
 * use both fields.
 */
package com.dorvetec.lend.data;

abstract class $AutoValue_LendModels_Error extends LendModels.Error {

  private final int code;

  private final String message;

  $AutoValue_LendModels_Error(
      int code,
      String message) {
    this.code = code;
    this.message = message;
  }

  @Override
  public int code() {
    return code;
  }

  @Override
  public String message() {
    return message;
  }

  @Override
  public String toString() {
    return "Error{"
        + "code=" + code + ", "
        + "message=" + message
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.Error) {
      LendModels.Error that = (LendModels.Error) o;
      return (this.code == that.code())
           && ((this.message == null) ? (that.message() == null) : this.message.equals(that.message()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Code 0 with a null message gives 1*1000003 = 1000003, then XOR 0. Next comes
    // 1000003*1000003, which wraps in int to -721379959, and the null message XORs in 0.
    int h = 1;
    h *= 1000003;
    h ^= this.code;
    h *= 1000003;
    h ^= (message == null) ? 0 : this.message.hashCode();
    return h;
  }

}
