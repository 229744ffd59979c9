/*
 * Immutable value for one loan product, with eleven fields: nine are null-checked in the
 * constructor and two are stored unchecked. equals, hashCode and toString cover every field in
 * declaration order, and the two unchecked fields get null-safe handling. equals accepts any
 * LendModels.LoanProduct and reads the other side through its accessors. Two implementations
 * holding the same values therefore compare equal.
 */
package com.dorvetec.lend.data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Value holder for a loan product. id and payback_date may be null; every other field is
 * required. The parameter order is the one the adapter and the parcel code use.
 */
abstract class $$AutoValue_LendModels_LoanProduct extends LendModels.LoanProduct {

  private final String id;

  private final BigDecimal amount;

  private final BigDecimal fee;

  private final String currency;

  private final String title;

  private final String description;

  private final String dialog_title;

  private final String dialog_text;

  private final Date payback_date;

  private final String status;

  private final LendModels.LoanProductStyle style;

  $$AutoValue_LendModels_LoanProduct(
      String id,
      BigDecimal amount,
      BigDecimal fee,
      String currency,
      String title,
      String description,
      String dialog_title,
      String dialog_text,
      Date payback_date,
      String status,
      LendModels.LoanProductStyle style) {
    // id is stored without a check. A null id equals only another null id and hashes as 0.
    this.id = id;
    if (amount == null) {
      throw new NullPointerException("Null amount");
    }
    this.amount = amount;
    if (fee == null) {
      throw new NullPointerException("Null fee");
    }
    this.fee = fee;
    if (currency == null) {
      throw new NullPointerException("Null currency");
    }
    this.currency = currency;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (dialog_title == null) {
      throw new NullPointerException("Null dialog_title");
    }
    this.dialog_title = dialog_title;
    if (dialog_text == null) {
      throw new NullPointerException("Null dialog_text");
    }
    this.dialog_text = dialog_text;
    // payback_date is stored as given, null included, and payback_date() returns this same Date
    // object.
    this.payback_date = payback_date;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (style == null) {
      throw new NullPointerException("Null style");
    }
    this.style = style;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public BigDecimal amount() {
    return amount;
  }

  @Override
  public BigDecimal fee() {
    return fee;
  }

  @Override
  public String currency() {
    return currency;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String dialog_title() {
    return dialog_title;
  }

  @Override
  public String dialog_text() {
    return dialog_text;
  }

  @Override
  public Date payback_date() {
    return payback_date;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public LendModels.LoanProductStyle style() {
    return style;
  }

  @Override
  public String toString() {
    return "LoanProduct{"
        + "id=" + id + ", "
        + "amount=" + amount + ", "
        + "fee=" + fee + ", "
        + "currency=" + currency + ", "
        + "title=" + title + ", "
        + "description=" + description + ", "
        + "dialog_title=" + dialog_title + ", "
        + "dialog_text=" + dialog_text + ", "
        + "payback_date=" + payback_date + ", "
        + "status=" + status + ", "
        + "style=" + style
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.LoanProduct) {
      LendModels.LoanProduct that = (LendModels.LoanProduct) o;
      // BigDecimal.equals is scale-sensitive, so an amount of 10 against 10.00, or a fee of 0
      // against 0.00, makes two products unequal. Date.equals compares millisecond instants. style
      // is compared with LoanProductStyle.equals, which checks its six strings.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && (this.amount.equals(that.amount()))
           && (this.fee.equals(that.fee()))
           && (this.currency.equals(that.currency()))
           && (this.title.equals(that.title()))
           && (this.description.equals(that.description()))
           && (this.dialog_title.equals(that.dialog_title()))
           && (this.dialog_text.equals(that.dialog_text()))
           && ((this.payback_date == null) ? (that.payback_date() == null) : this.payback_date.equals(that.payback_date()))
           && (this.status.equals(that.status()))
           && (this.style.equals(that.style()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR fold, in the order of equals. A null id or
    // payback_date contributes 0; for example, with a null id h is still 1000003 after the first
    // step.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= this.amount.hashCode();
    h *= 1000003;
    h ^= this.fee.hashCode();
    h *= 1000003;
    h ^= this.currency.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    h *= 1000003;
    h ^= this.dialog_title.hashCode();
    h *= 1000003;
    h ^= this.dialog_text.hashCode();
    h *= 1000003;
    h ^= (payback_date == null) ? 0 : this.payback_date.hashCode();
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= this.style.hashCode();
    return h;
  }

}
