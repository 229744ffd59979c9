/*
 * Immutable value holding four strings for a product category header: a balance label and text and
 * a credit label and text. Instances come only from the nested Builder, whose setters store values
 * that build passes to the private constructor. equals, hashCode and toString all work over the
 * same four fields, and null is accepted for every field and handled in each of those methods.
 */
package com.dorvetec.lend.data;

final class AutoValue_LendModels_ProductCategoryHeader extends LendModels.ProductCategoryHeader {

  private final String balance_label;
  private final String balance_text;
  private final String credit_label;
  private final String credit_text;

  private AutoValue_LendModels_ProductCategoryHeader(
      String balance_label,
      String balance_text,
      String credit_label,
      String credit_text) {
    this.balance_label = balance_label;
    this.balance_text = balance_text;
    this.credit_label = credit_label;
    this.credit_text = credit_text;
  }

  @Override
  public String balance_label() {
    return balance_label;
  }

  @Override
  public String balance_text() {
    return balance_text;
  }

  @Override
  public String credit_label() {
    return credit_label;
  }

  @Override
  public String credit_text() {
    return credit_text;
  }

  /**
   * Null fields print as "null", for example ProductCategoryHeader{balance_label=Balance,
   * balance_text=null, credit_label=Credit, credit_text=null}.
   */
  @Override
  public String toString() {
    return "ProductCategoryHeader{"
        + "balance_label=" + balance_label + ", "
        + "balance_text=" + balance_text + ", "
        + "credit_label=" + credit_label + ", "
        + "credit_text=" + credit_text
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality accepts any LendModels.ProductCategoryHeader and compares through its accessors, so
    // two different implementations with equal fields count as equal.
    if (o instanceof LendModels.ProductCategoryHeader) {
      LendModels.ProductCategoryHeader that = (LendModels.ProductCategoryHeader) o;
      return ((this.balance_label == null) ? (that.balance_label() == null) : this.balance_label.equals(that.balance_label()))
           && ((this.balance_text == null) ? (that.balance_text() == null) : this.balance_text.equals(that.balance_text()))
           && ((this.credit_label == null) ? (that.credit_label() == null) : this.credit_label.equals(that.credit_label()))
           && ((this.credit_text == null) ? (that.credit_text() == null) : this.credit_text.equals(that.credit_text()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next field's hash, with null counting as 0.
    // Field order therefore matters, and int overflow wraps silently.
    int h = 1;
    h *= 1000003;
    h ^= (balance_label == null) ? 0 : this.balance_label.hashCode();
    h *= 1000003;
    h ^= (balance_text == null) ? 0 : this.balance_text.hashCode();
    h *= 1000003;
    h ^= (credit_label == null) ? 0 : this.credit_label.hashCode();
    h *= 1000003;
    h ^= (credit_text == null) ? 0 : this.credit_text.hashCode();
    return h;
  }

  /**
   * Setters return the builder for chaining, and any field never set stays null in the built
   * header. The builder can be built again; each call makes a new header from its current values.
   */
  static final class Builder extends LendModels.ProductCategoryHeader.Builder {
    private String balance_label;
    private String balance_text;
    private String credit_label;
    private String credit_text;
    Builder() {
    }
    @Override
    public LendModels.ProductCategoryHeader.Builder balance_label(String balance_label) {
      this.balance_label = balance_label;
      return this;
    }
    @Override
    public LendModels.ProductCategoryHeader.Builder balance_text(String balance_text) {
      this.balance_text = balance_text;
      return this;
    }
    @Override
    public LendModels.ProductCategoryHeader.Builder credit_label(String credit_label) {
      this.credit_label = credit_label;
      return this;
    }
    @Override
    public LendModels.ProductCategoryHeader.Builder credit_text(String credit_text) {
      this.credit_text = credit_text;
      return this;
    }
    @Override
    public LendModels.ProductCategoryHeader build() {
      return new AutoValue_LendModels_ProductCategoryHeader(
          this.balance_label,
          this.balance_text,
          this.credit_label,
          this.credit_text);
    }
  }

}
