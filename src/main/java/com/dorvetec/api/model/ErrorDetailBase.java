package com.dorvetec.api.model;

/**
 * getName() returns the code field and getCode() returns the length field. equals, hashCode and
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
  public String getName() {
    return code;
  }

  @Override
  public Integer getCode() {
    return length;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters, so any Models.Profile with a matching name and code is equal;
    // two nulls match.
    if (o instanceof Models.Profile) {
      Models.Profile that = (Models.Profile) o;
      return (this.code == null ? that.getName() == null : this.code.equals(that.getName()))
           && (this.length == null ? that.getCode() == null : this.length.equals(that.getCode()));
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
