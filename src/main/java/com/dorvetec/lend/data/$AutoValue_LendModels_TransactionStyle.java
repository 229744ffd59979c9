/*
 * Immutable value for the five display strings of a transaction, each rejected in the constructor
 * when null. equals compares each string with String.equals against any
 * LendModels.TransactionStyle, so case counts: "Red" and "red" differ. hashCode folds the five
 * String hashes in declaration order.
 */
package com.dorvetec.lend.data;

/**
 * Value holder for five required style strings.
 */
abstract class $AutoValue_LendModels_TransactionStyle extends LendModels.TransactionStyle {

  private final String title_color;

  private final String text_color;

  private final String bulb_color;

  private final String stem_color;

  private final String icon;

  $AutoValue_LendModels_TransactionStyle(
      String title_color,
      String text_color,
      String bulb_color,
      String stem_color,
      String icon) {
    // Null checks follow parameter order, so the message names the earliest null field. For
    // example, it reads "Null text_color" when both text_color and icon are null.
    if (title_color == null) {
      throw new NullPointerException("Null title_color");
    }
    this.title_color = title_color;
    if (text_color == null) {
      throw new NullPointerException("Null text_color");
    }
    this.text_color = text_color;
    if (bulb_color == null) {
      throw new NullPointerException("Null bulb_color");
    }
    this.bulb_color = bulb_color;
    if (stem_color == null) {
      throw new NullPointerException("Null stem_color");
    }
    this.stem_color = stem_color;
    if (icon == null) {
      throw new NullPointerException("Null icon");
    }
    this.icon = icon;
  }

  @Override
  public String title_color() {
    return title_color;
  }

  @Override
  public String text_color() {
    return text_color;
  }

  @Override
  public String bulb_color() {
    return bulb_color;
  }

  @Override
  public String stem_color() {
    return stem_color;
  }

  @Override
  public String icon() {
    return icon;
  }

  @Override
  public String toString() {
    return "TransactionStyle{"
        + "title_color=" + title_color + ", "
        + "text_color=" + text_color + ", "
        + "bulb_color=" + bulb_color + ", "
        + "stem_color=" + stem_color + ", "
        + "icon=" + icon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.TransactionStyle) {
      LendModels.TransactionStyle that = (LendModels.TransactionStyle) o;
      // No null branches are needed, because the constructor guarantees that all five fields are
      // set.
      return (this.title_color.equals(that.title_color()))
           && (this.text_color.equals(that.text_color()))
           && (this.bulb_color.equals(that.bulb_color()))
           && (this.stem_color.equals(that.stem_color()))
           && (this.icon.equals(that.icon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // h starts at 1, and each field multiplies h by 1000003 and then XORs in its hash, with int
    // overflow wrapping. After title_color alone, h is 1000003 XOR title_color.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= this.title_color.hashCode();
    h *= 1000003;
    h ^= this.text_color.hashCode();
    h *= 1000003;
    h ^= this.bulb_color.hashCode();
    h *= 1000003;
    h ^= this.stem_color.hashCode();
    h *= 1000003;
    h ^= this.icon.hashCode();
    return h;
  }

}
