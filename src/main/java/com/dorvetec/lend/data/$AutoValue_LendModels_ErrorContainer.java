/*
 * Immutable wrapper around a single Error that must not be null. Its equals, hashCode and toString
 * all defer to that Error.
 */
package com.dorvetec.lend.data;

abstract class $AutoValue_LendModels_ErrorContainer extends LendModels.ErrorContainer {

  private final LendModels.Error error;

  $AutoValue_LendModels_ErrorContainer(
      LendModels.Error error) {
    if (error == null) {
      throw new NullPointerException("Null error");
    }
    this.error = error;
  }

  @Override
  public LendModels.Error error() {
    return error;
  }

  @Override
  public String toString() {
    return "ErrorContainer{"
        + "error=" + error
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.ErrorContainer) {
      LendModels.ErrorContainer that = (LendModels.ErrorContainer) o;
      return (this.error.equals(that.error()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is 1000003 XOR the Error's hash, so two containers hash alike exactly when their
    // errors do.
    int h = 1;
    h *= 1000003;
    h ^= this.error.hashCode();
    return h;
  }

}
