/*
 * Immutable value for the six display strings of a loan product. The constructor stores each one
 * without a check, so any combination of them, up to all six, may be null. Every comparison in
 * equals and every step of hashCode is null-safe. equals accepts any LendModels.LoanProductStyle
 * through its accessors. LoanProduct requires a non-null style object but nothing inside it, and
 * it folds this hash into its own.
 */
package com.dorvetec.lend.data;

/**
 * Value holder for six style strings, any of which may be null.
 */
abstract class $$AutoValue_LendModels_LoanProductStyle extends LendModels.LoanProductStyle {

  private final String button_text;

  private final String button_color;

  private final String icon;

  private final String icon_color;

  private final String background_color;

  private final String background_shape;

  $$AutoValue_LendModels_LoanProductStyle(
      String button_text,
      String button_color,
      String icon,
      String icon_color,
      String background_color,
      String background_shape) {
    // No validation is done, so the strings are kept exactly as given, including malformed colour
    // or shape values.
    this.button_text = button_text;
    this.button_color = button_color;
    this.icon = icon;
    this.icon_color = icon_color;
    this.background_color = background_color;
    this.background_shape = background_shape;
  }

  @Override
  public String button_text() {
    return button_text;
  }

  @Override
  public String button_color() {
    return button_color;
  }

  @Override
  public String icon() {
    return icon;
  }

  @Override
  public String icon_color() {
    return icon_color;
  }

  @Override
  public String background_color() {
    return background_color;
  }

  @Override
  public String background_shape() {
    return background_shape;
  }

  @Override
  public String toString() {
    return "LoanProductStyle{"
        + "button_text=" + button_text + ", "
        + "button_color=" + button_color + ", "
        + "icon=" + icon + ", "
        + "icon_color=" + icon_color + ", "
        + "background_color=" + background_color + ", "
        + "background_shape=" + background_shape
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.LoanProductStyle) {
      LendModels.LoanProductStyle that = (LendModels.LoanProductStyle) o;
      // Two nulls in the same field count as equal, and a null against a value counts as unequal.
      // For example, two styles that differ only in icon, null against "star", are not equal.
      return ((this.button_text == null) ? (that.button_text() == null) : this.button_text.equals(that.button_text()))
           && ((this.button_color == null) ? (that.button_color() == null) : this.button_color.equals(that.button_color()))
           && ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()))
           && ((this.icon_color == null) ? (that.icon_color() == null) : this.icon_color.equals(that.icon_color()))
           && ((this.background_color == null) ? (that.background_color() == null) : this.background_color.equals(that.background_color()))
           && ((this.background_shape == null) ? (that.background_shape() == null) : this.background_shape.equals(that.background_shape()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null field XORs in 0, so the hash depends on which fields are null. With all six null, h
    // is 1 multiplied by 1000003 six times, with int wrap.
    int h = 1;
    h *= 1000003;
    h ^= (button_text == null) ? 0 : this.button_text.hashCode();
    h *= 1000003;
    h ^= (button_color == null) ? 0 : this.button_color.hashCode();
    h *= 1000003;
    h ^= (icon == null) ? 0 : this.icon.hashCode();
    h *= 1000003;
    h ^= (icon_color == null) ? 0 : this.icon_color.hashCode();
    h *= 1000003;
    h ^= (background_color == null) ? 0 : this.background_color.hashCode();
    h *= 1000003;
    h ^= (background_shape == null) ? 0 : this.background_shape.hashCode();
    return h;
  }

}
