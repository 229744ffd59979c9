/*
 * Immutable value type of five strings. Its constructor rejects a null title, subtitle or
 * remaining with a NullPointerException naming the field, while total and used may be null.
 * equals, hashCode and toString are built from all five fields, with the two nullable ones handled
 * separately.
 */
package com.dorvetec.lend.data;

abstract class $AutoValue_LendModels_BalanceDetail extends LendModels.BalanceDetail {

  private final String title;

  private final String subtitle;

  private final String total;

  private final String remaining;

  private final String used;

  /**
   * The checks run in parameter order, so when both title and remaining are null the error
   * reported is "Null title".
   */
  $AutoValue_LendModels_BalanceDetail(
      String title,
      String subtitle,
      String total,
      String remaining,
      String used) {
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (subtitle == null) {
      throw new NullPointerException("Null subtitle");
    }
    this.subtitle = subtitle;
    this.total = total;
    if (remaining == null) {
      throw new NullPointerException("Null remaining");
    }
    this.remaining = remaining;
    this.used = used;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String subtitle() {
    return subtitle;
  }

  @Override
  public String total() {
    return total;
  }

  @Override
  public String remaining() {
    return remaining;
  }

  @Override
  public String used() {
    return used;
  }

  @Override
  public String toString() {
    return "BalanceDetail{"
        + "title=" + title + ", "
        + "subtitle=" + subtitle + ", "
        + "total=" + total + ", "
        + "remaining=" + remaining + ", "
        + "used=" + used
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any LendModels.BalanceDetail can match, not only this class, because the other side is read
    // through its accessors. total and used count as equal when both are null.
    if (o instanceof LendModels.BalanceDetail) {
      LendModels.BalanceDetail that = (LendModels.BalanceDetail) o;
      return (this.title.equals(that.title()))
           && (this.subtitle.equals(that.subtitle()))
           && ((this.total == null) ? (that.total() == null) : this.total.equals(that.total()))
           && (this.remaining.equals(that.remaining()))
           && ((this.used == null) ? (that.used() == null) : this.used.equals(that.used()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next field's hash, in field order. A null
    // field adds 0, and int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.subtitle.hashCode();
    h *= 1000003;
    h ^= (total == null) ? 0 : this.total.hashCode();
    h *= 1000003;
    h ^= this.remaining.hashCode();
    h *= 1000003;
    h ^= (used == null) ? 0 : this.used.hashCode();
    return h;
  }

}
