package com.dorvetec.api.model;

/**
 * getCode() returns the code field and getLength() returns the length field. equals, hashCode and
 * toString all use these two fields.
 */
abstract class ErrorDetailBase extends Models.Profile {
  private final String code;
  private final Integer length;

  ErrorDetailBase(String code, Integer length) {
    this.code = code;
    this.length = length;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public Integer getLength() {
    return length;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters, so any Models.Profile with a matching code and length is equal;
    // two nulls match.
    if (o instanceof Models.Profile) {
      Models.Profile that = (Models.Profile) o;
      return (this.code == null ? that.getCode() == null : this.code.equals(that.getCode()))
           && (this.length == null ? that.getLength() == null : this.length.equals(that.getLength()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (code == null) ? 0 : this.code.hashCode();
    h *= 1000003;
    h ^= (length == null) ? 0 : this.length.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Code{"
         + "code=" + code + ", "
         + "length=" + length
        + "}";
  }
}
