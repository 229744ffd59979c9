/*
 * Immutable value for one transaction, with six fields that the constructor rejects when null.
 * equals, hashCode and toString cover all of them. Because no field can be null, equals and
 * hashCode call each field's own methods directly. equals accepts any LendModels.Transaction
 * through its accessors, comparing amount with BigDecimal.equals, datetime with Date.equals and
 * style with TransactionStyle.equals.
 */
package com.dorvetec.lend.data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Value holder for one transaction. Every field is required.
 */
abstract class $AutoValue_LendModels_Transaction extends LendModels.Transaction {

  private final String type;

  private final String title;

  private final String text;

  private final BigDecimal amount;

  private final Date datetime;

  private final LendModels.TransactionStyle style;

  $AutoValue_LendModels_Transaction(
      String type,
      String title,
      String text,
      BigDecimal amount,
      Date datetime,
      LendModels.TransactionStyle style) {
    // Fields are checked in parameter order, type first and style last. For example, a call with
    // both title and style null fails with "Null title".
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (text == null) {
      throw new NullPointerException("Null text");
    }
    this.text = text;
    if (amount == null) {
      throw new NullPointerException("Null amount");
    }
    this.amount = amount;
    if (datetime == null) {
      throw new NullPointerException("Null datetime");
    }
    // The Date is kept by reference, and datetime() returns the same object.
    this.datetime = datetime;
    if (style == null) {
      throw new NullPointerException("Null style");
    }
    this.style = style;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String text() {
    return text;
  }

  @Override
  public BigDecimal amount() {
    return amount;
  }

  @Override
  public Date datetime() {
    return datetime;
  }

  @Override
  public LendModels.TransactionStyle style() {
    return style;
  }

  @Override
  public String toString() {
    return "Transaction{"
        + "type=" + type + ", "
        + "title=" + title + ", "
        + "text=" + text + ", "
        + "amount=" + amount + ", "
        + "datetime=" + datetime + ", "
        + "style=" + style
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.Transaction) {
      LendModels.Transaction that = (LendModels.Transaction) o;
      // BigDecimal.equals also compares scale, so -5 and -5.00 differ. Date.equals compares
      // milliseconds since the epoch.
      return (this.type.equals(that.type()))
           && (this.title.equals(that.title()))
           && (this.text.equals(that.text()))
           && (this.amount.equals(that.amount()))
           && (this.datetime.equals(that.datetime()))
           && (this.style.equals(that.style()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The fold runs type, title, text, amount, datetime, style, multiplying by 1000003 before each
    // XOR, so reordering the fields changes every hash.
    int h = 1;
    h *= 1000003;
    h ^= this.type.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.text.hashCode();
    h *= 1000003;
    h ^= this.amount.hashCode();
    h *= 1000003;
    h ^= this.datetime.hashCode();
    h *= 1000003;
    h ^= this.style.hashCode();
    return h;
  }

}
