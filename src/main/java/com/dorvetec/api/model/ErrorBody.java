/*
 * Immutable value that holds an API error's numeric code, message and result code behind the
 * Models.ErrorInfo getters.
 */
package com.dorvetec.api.model;

/**
 * getResultCode() returns resultCode, which toString prints as result_code. equals accepts any
 * Models.ErrorInfo with the same three values, and hashCode mixes the same fields, so equal
 * objects hash alike.
 */
abstract class ErrorBody extends Models.ErrorInfo {
  private final int code;
  private final String message;
  private final String resultCode;

  /**
   * Message and result code may be null; equals and hashCode treat null as a value of its own
   * rather than failing.
   */
  ErrorBody(int code, String message, String resultCode) {
    this.code = code;
    this.message = message;
    this.resultCode = resultCode;
  }

  @Override
  public int getCode() {
    return code;
  }

  @Override
  public String getMessage() {
    return message;
  }

  @Override
  public String getResultCode() {
    return resultCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Models.ErrorInfo) {
      Models.ErrorInfo that = (Models.ErrorInfo) o;
      return (this.code == that.getCode())
           && (this.message == null ? that.getMessage() == null : this.message.equals(that.getMessage()))
           && (this.resultCode == null ? that.getResultCode() == null : this.resultCode.equals(that.getResultCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in turn, multiplies by 1000003 and then XORs in the field's
    // hash, with null counting as 0. For code 404 the first step gives 1000003 ^ 404 = 1000407.
    int h = 1;
    h *= 1000003;
    h ^= this.code;
    h *= 1000003;
    h ^= (message == null) ? 0 : this.message.hashCode();
    h *= 1000003;
    h ^= (resultCode == null) ? 0 : this.resultCode.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Error{"
         + "code=" + code + ", "
         + "message=" + message + ", "
         + "result_code=" + resultCode
        + "}";
  }
}
