/*
 * Immutable value with a token's subject number, email, issued-at and expiry times, exposed
 * through the Models.JwtToken getters, with equality over all four.
 */
package com.dorvetec.api.model;

abstract class JwtAuth extends Models.JwtToken {
  private final String msisdn;
  private final String email;
  private final long iat;
  private final long exp;

  JwtAuth(String msisdn, String email, long iat, long exp) {
    this.msisdn = msisdn;
    this.email = email;
    this.iat = iat;
    this.exp = exp;
  }

  /**
   * Returns the msisdn field; equals compares it against the other token's getSubject.
   */
  @Override
  public String getSubject() {
    return msisdn;
  }

  @Override
  public String getEmail() {
    return email;
  }

  @Override
  public long getExpiration() {
    return exp;
  }

  @Override
  public long getIssuedAt() {
    return iat;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Models.JwtToken) {
      Models.JwtToken that = (Models.JwtToken) o;
      return (this.msisdn == null ? that.getSubject() == null : this.msisdn.equals(that.getSubject()))
           && (this.email == null ? that.getEmail() == null : this.email.equals(that.getEmail()))
           && (this.iat == that.getIssuedAt())
           && (this.exp == that.getExpiration());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (msisdn == null) ? 0 : this.msisdn.hashCode();
    h *= 1000003;
    h ^= (email == null) ? 0 : this.email.hashCode();
    h *= 1000003;
    // Folds each long into the int hash: the high 32 bits are XORed into the low ones, and the
    // compound assignment keeps the low 32 bits, so 2^32 + 5 contributes 4.
    h ^= (this.iat >>> 32) ^ this.iat;
    h *= 1000003;
    h ^= (this.exp >>> 32) ^ this.exp;
    return h;
  }

  @Override
  public String toString() {
    return "JwtAuth{"
         + "msisdn=" + msisdn + ", "
         + "email=" + email + ", "
         + "iat=" + iat + ", "
         + "exp=" + exp
        + "}";
  }
}
