/*
 * Immutable notification value holding type, title, text, an optional focus string and a style;
 * only focus may be null. The constructor checks each required field in parameter order and throws
 * a NullPointerException naming the first null one. equals and hashCode then use all five fields,
 * comparing the style through its own equals.
 */
package com.dorvetec.lend.data;

abstract class $AutoValue_LendModels_Notification extends LendModels.Notification {

  private final String type;

  private final String title;

  private final String text;

  private final String focus;

  private final LendModels.NotificationStyle style;

  $AutoValue_LendModels_Notification(
      String type,
      String title,
      String text,
      String focus,
      LendModels.NotificationStyle style) {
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
    // Focus is stored without a check, so it is the one field that can be null, and it is compared
    // and hashed with null handling.
    this.focus = focus;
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
  public String focus() {
    return focus;
  }

  @Override
  public LendModels.NotificationStyle style() {
    return style;
  }

  @Override
  public String toString() {
    return "Notification{"
        + "type=" + type + ", "
        + "title=" + title + ", "
        + "text=" + text + ", "
        + "focus=" + focus + ", "
        + "style=" + style
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matching is against any LendModels.Notification through its accessors, so a different
    // implementation holding the same values is equal.
    if (o instanceof LendModels.Notification) {
      LendModels.Notification that = (LendModels.Notification) o;
      return (this.type.equals(that.type()))
           && (this.title.equals(that.title()))
           && (this.text.equals(that.text()))
           && ((this.focus == null) ? (that.focus() == null) : this.focus.equals(that.focus()))
           && (this.style.equals(that.style()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.type.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.text.hashCode();
    h *= 1000003;
    h ^= (focus == null) ? 0 : this.focus.hashCode();
    h *= 1000003;
    h ^= this.style.hashCode();
    return h;
  }

}
