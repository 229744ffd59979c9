/*
 * Immutable value for a balance. The constructor null-checks all three fields, and equals,
 * hashCode and toString are built from them in declaration order. equals accepts any
 * LendModels.Balance and reads the other side through its accessors.
 */
package com.dorvetec.lend.data;

import java.math.BigDecimal;

/**
 * Value holder for one balance. category, amount and unit are required.
 */
abstract class $$AutoValue_LendModels_Balance extends LendModels.Balance {

  private final String category;

  private final BigDecimal amount;

  private final String unit;

  $$AutoValue_LendModels_Balance(
      String category,
      BigDecimal amount,
      String unit) {
    // Checks run in parameter order, so when several arguments are null the message names the
    // first, for example "Null category".
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    if (amount == null) {
      throw new NullPointerException("Null amount");
    }
    this.amount = amount;
    if (unit == null) {
      throw new NullPointerException("Null unit");
    }
    this.unit = unit;
  }

  @Override
  public String category() {
    return category;
  }

  @Override
  public BigDecimal amount() {
    return amount;
  }

  @Override
  public String unit() {
    return unit;
  }

  @Override
  public String toString() {
    return "Balance{"
        + "category=" + category + ", "
        + "amount=" + amount + ", "
        + "unit=" + unit
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.Balance) {
      LendModels.Balance that = (LendModels.Balance) o;
      // BigDecimal.equals also compares scale, so amounts of 1.0 and 1.00 make two balances
      // unequal.
      return (this.category.equals(that.category()))
           && (this.amount.equals(that.amount()))
           && (this.unit.equals(that.unit()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // h starts at 1. For each field, h is multiplied by 1000003 and then XORed with that field's
    // hash, with int overflow wrapping. Field order therefore changes the result.
    int h = 1;
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    h ^= this.amount.hashCode();
    h *= 1000003;
    h ^= this.unit.hashCode();
    return h;
  }

}
