/*
 * Immutable value for one user level: a title, an int rank and twelve more strings, of which only
 * the two next_award fields may be null. The constructor checks the required strings in parameter
 * order; rank is a primitive and needs no check. equals, hashCode and toString cover all fourteen
 * fields, so any change to a colour, icon or text makes two levels differ. Account compares its
 * level with equals, so such a change also makes two accounts differ.
 */
package com.dorvetec.lend.data;

/**
 * Value holder for a user level. next_award_icon and next_award_text may be null; the other
 * strings are required.
 */
abstract class $AutoValue_LendModels_UserLevel extends LendModels.UserLevel {

  private final String title;

  private final int rank;

  private final String main_color;

  private final String shade_color;

  private final String highlight_color;

  private final String goal_color;

  private final String main_icon;

  private final String progress_color;

  private final String gradient_start_color;

  private final String gradient_end_color;

  private final String next_award_icon;

  private final String next_award_text;

  private final String next_main_color;

  private final String goal_points_text;

  $AutoValue_LendModels_UserLevel(
      String title,
      int rank,
      String main_color,
      String shade_color,
      String highlight_color,
      String goal_color,
      String main_icon,
      String progress_color,
      String gradient_start_color,
      String gradient_end_color,
      String next_award_icon,
      String next_award_text,
      String next_main_color,
      String goal_points_text) {
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    // rank accepts any int, including zero and negatives; nothing here orders levels by it.
    this.rank = rank;
    if (main_color == null) {
      throw new NullPointerException("Null main_color");
    }
    this.main_color = main_color;
    if (shade_color == null) {
      throw new NullPointerException("Null shade_color");
    }
    this.shade_color = shade_color;
    if (highlight_color == null) {
      throw new NullPointerException("Null highlight_color");
    }
    this.highlight_color = highlight_color;
    if (goal_color == null) {
      throw new NullPointerException("Null goal_color");
    }
    this.goal_color = goal_color;
    if (main_icon == null) {
      throw new NullPointerException("Null main_icon");
    }
    this.main_icon = main_icon;
    if (progress_color == null) {
      throw new NullPointerException("Null progress_color");
    }
    this.progress_color = progress_color;
    if (gradient_start_color == null) {
      throw new NullPointerException("Null gradient_start_color");
    }
    this.gradient_start_color = gradient_start_color;
    if (gradient_end_color == null) {
      throw new NullPointerException("Null gradient_end_color");
    }
    this.gradient_end_color = gradient_end_color;
    // These two fields are stored without a check, so null passes. equals and hashCode treat them
    // null-safely.
    this.next_award_icon = next_award_icon;
    this.next_award_text = next_award_text;
    if (next_main_color == null) {
      throw new NullPointerException("Null next_main_color");
    }
    this.next_main_color = next_main_color;
    if (goal_points_text == null) {
      throw new NullPointerException("Null goal_points_text");
    }
    this.goal_points_text = goal_points_text;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public int rank() {
    return rank;
  }

  @Override
  public String main_color() {
    return main_color;
  }

  /**
   * Although deprecated, shade_color is still rejected by the constructor when null and still
   * included in equals and hashCode, so callers must keep supplying it.
   */
  @Override
  @Deprecated
  public String shade_color() {
    return shade_color;
  }

  /**
   * Same as shade_color: deprecated for callers, yet still required and still part of equality and
   * the hash.
   */
  @Override
  @Deprecated
  public String highlight_color() {
    return highlight_color;
  }

  @Override
  public String goal_color() {
    return goal_color;
  }

  @Override
  public String main_icon() {
    return main_icon;
  }

  @Override
  public String progress_color() {
    return progress_color;
  }

  @Override
  public String gradient_start_color() {
    return gradient_start_color;
  }

  @Override
  public String gradient_end_color() {
    return gradient_end_color;
  }

  @Override
  public String next_award_icon() {
    return next_award_icon;
  }

  @Override
  public String next_award_text() {
    return next_award_text;
  }

  @Override
  public String next_main_color() {
    return next_main_color;
  }

  @Override
  public String goal_points_text() {
    return goal_points_text;
  }

  @Override
  public String toString() {
    return "UserLevel{"
        + "title=" + title + ", "
        + "rank=" + rank + ", "
        + "main_color=" + main_color + ", "
        + "shade_color=" + shade_color + ", "
        + "highlight_color=" + highlight_color + ", "
        + "goal_color=" + goal_color + ", "
        + "main_icon=" + main_icon + ", "
        + "progress_color=" + progress_color + ", "
        + "gradient_start_color=" + gradient_start_color + ", "
        + "gradient_end_color=" + gradient_end_color + ", "
        + "next_award_icon=" + next_award_icon + ", "
        + "next_award_text=" + next_award_text + ", "
        + "next_main_color=" + next_main_color + ", "
        + "goal_points_text=" + goal_points_text
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.UserLevel) {
      LendModels.UserLevel that = (LendModels.UserLevel) o;
      // rank is compared with ==, the required strings with String.equals, and the two award
      // fields null-safely. For example, two levels that match except that next_award_text is null
      // in one and "Gold" in the other are unequal.
      return (this.title.equals(that.title()))
           && (this.rank == that.rank())
           && (this.main_color.equals(that.main_color()))
           && (this.shade_color.equals(that.shade_color()))
           && (this.highlight_color.equals(that.highlight_color()))
           && (this.goal_color.equals(that.goal_color()))
           && (this.main_icon.equals(that.main_icon()))
           && (this.progress_color.equals(that.progress_color()))
           && (this.gradient_start_color.equals(that.gradient_start_color()))
           && (this.gradient_end_color.equals(that.gradient_end_color()))
           && ((this.next_award_icon == null) ? (that.next_award_icon() == null) : this.next_award_icon.equals(that.next_award_icon()))
           && ((this.next_award_text == null) ? (that.next_award_text() == null) : this.next_award_text.equals(that.next_award_text()))
           && (this.next_main_color.equals(that.next_main_color()))
           && (this.goal_points_text.equals(that.goal_points_text()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // rank is XORed in directly, since an int serves as its own hash, and a null award field
    // contributes 0. Over fourteen steps the product overflows and wraps, as Java int arithmetic
    // does, so only equality of hashes carries meaning, not their size.
    int h = 1;
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.rank;
    h *= 1000003;
    h ^= this.main_color.hashCode();
    h *= 1000003;
    h ^= this.shade_color.hashCode();
    h *= 1000003;
    h ^= this.highlight_color.hashCode();
    h *= 1000003;
    h ^= this.goal_color.hashCode();
    h *= 1000003;
    h ^= this.main_icon.hashCode();
    h *= 1000003;
    h ^= this.progress_color.hashCode();
    h *= 1000003;
    h ^= this.gradient_start_color.hashCode();
    h *= 1000003;
    h ^= this.gradient_end_color.hashCode();
    h *= 1000003;
    h ^= (next_award_icon == null) ? 0 : this.next_award_icon.hashCode();
    h *= 1000003;
    h ^= (next_award_text == null) ? 0 : this.next_award_text.hashCode();
    h *= 1000003;
    h ^= this.next_main_color.hashCode();
    h *= 1000003;
    h ^= this.goal_points_text.hashCode();
    return h;
  }

}
