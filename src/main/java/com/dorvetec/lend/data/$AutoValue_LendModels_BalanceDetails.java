/*
 * Immutable value type grouping a name, a category and a list of BalanceDetail entries, none of
 * which may be null. equals and hashCode cover all three fields, so two groups match only if their
 * lists hold equal entries in the same order.
 */
package com.dorvetec.lend.data;

import java.util.List;

abstract class $AutoValue_LendModels_BalanceDetails extends LendModels.BalanceDetails {

  private final String name;

  private final String category;

  private final List<LendModels.BalanceDetail> balances;

  $AutoValue_LendModels_BalanceDetails(
      String name,
      String category,
      List<LendModels.BalanceDetail> balances) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    if (balances == null) {
      throw new NullPointerException("Null balances");
    }
    // The list is kept as passed, without a copy. Later changes the caller makes to it therefore
    // show up in toString, equals and hashCode of this object.
    this.balances = balances;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String category() {
    return category;
  }

  @Override
  public List<LendModels.BalanceDetail> balances() {
    return balances;
  }

  @Override
  public String toString() {
    return "BalanceDetails{"
        + "name=" + name + ", "
        + "category=" + category + ", "
        + "balances=" + balances
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.BalanceDetails) {
      LendModels.BalanceDetails that = (LendModels.BalanceDetails) o;
      return (this.name.equals(that.name()))
           && (this.category.equals(that.category()))
           && (this.balances.equals(that.balances()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    h ^= this.balances.hashCode();
    return h;
  }

}
