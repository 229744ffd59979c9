/*
 * Immutable set of display attributes for a notification: an optional icon plus title, text,
 * background and icon colours, which must all be present. Its equals, hashCode and toString cover
 * all five fields, treating only icon as possibly null.
 */
package com.dorvetec.lend.data;

abstract class $AutoValue_LendModels_NotificationStyle extends LendModels.NotificationStyle {

  private final String icon;

  private final String title_color;

  private final String text_color;

  private final String background_color;

  private final String icon_color;

  $AutoValue_LendModels_NotificationStyle(
      String icon,
      String title_color,
      String text_color,
      String background_color,
      String icon_color) {
    // Icon is assigned before any check, so it may be null. The four colour checks follow in
    // order, and the first null one is named in the exception.
    this.icon = icon;
    if (title_color == null) {
      throw new NullPointerException("Null title_color");
    }
    this.title_color = title_color;
    if (text_color == null) {
      throw new NullPointerException("Null text_color");
    }
    this.text_color = text_color;
    if (background_color == null) {
      throw new NullPointerException("Null background_color");
    }
    this.background_color = background_color;
    if (icon_color == null) {
      throw new NullPointerException("Null icon_color");
    }
    this.icon_color = icon_color;
  }

  @Override
  public String icon() {
    return icon;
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
  public String background_color() {
    return background_color;
  }

  @Override
  public String icon_color() {
    return icon_color;
  }

  @Override
  public String toString() {
    return "NotificationStyle{"
        + "icon=" + icon + ", "
        + "title_color=" + title_color + ", "
        + "text_color=" + text_color + ", "
        + "background_color=" + background_color + ", "
        + "icon_color=" + icon_color
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.NotificationStyle) {
      LendModels.NotificationStyle that = (LendModels.NotificationStyle) o;
      // Two styles with null icons and equal colours are equal, and a null icon never equals a
      // non-null one.
      return ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()))
           && (this.title_color.equals(that.title_color()))
           && (this.text_color.equals(that.text_color()))
           && (this.background_color.equals(that.background_color()))
           && (this.icon_color.equals(that.icon_color()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null icon adds 0 after the first multiply, so a null icon and an icon whose string hash is
    // 0 cannot be told apart by hash alone; equals still separates them.
    h ^= (icon == null) ? 0 : this.icon.hashCode();
    h *= 1000003;
    h ^= this.title_color.hashCode();
    h *= 1000003;
    h ^= this.text_color.hashCode();
    h *= 1000003;
    h ^= this.background_color.hashCode();
    h *= 1000003;
    h ^= this.icon_color.hashCode();
    return h;
  }

}
