/*
 * Immutable wrapper around one required Models.ErrorInfo; equality and hashing are delegated to
 * that error.
 */
package com.dorvetec.api.model;

abstract class ErrorContainer extends Models.ErrorResponse {
  private final Models.ErrorInfo error;

  ErrorContainer(Models.ErrorInfo error) {
    // Rejecting null here lets equals, hashCode and toString use the error without checks.
    if (error == null) {
      throw new NullPointerException("Null error");
    }
    this.error = error;
  }

  @Override
  public Models.ErrorInfo getError() {
    return error;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Models.ErrorResponse whose error is equal matches, whatever its class.
    if (o instanceof Models.ErrorResponse) {
      Models.ErrorResponse that = (Models.ErrorResponse) o;
      return (this.error.equals(that.getError()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.error.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ErrorContainer{"
         + "error=" + error
        + "}";
  }
}
