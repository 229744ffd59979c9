/*
 * Immutable value for account progress: two float fields, an optional notification and a required
 * UserLevel. The floats are compared and hashed by their bit patterns through Float.floatToIntBits
 * rather than with ==. The level is compared with UserLevel.equals, so a change in any of its
 * fourteen fields makes two accounts differ.
 */
package com.dorvetec.lend.data;

/**
 * Value holder for the account. notification may be null; level is required.
 */
abstract class $AutoValue_LendModels_Account extends LendModels.Account {

  private final float percentage;

  private final float points;

  private final LendModels.Notification notification;

  private final LendModels.UserLevel level;

  $AutoValue_LendModels_Account(
      float percentage,
      float points,
      LendModels.Notification notification,
      LendModels.UserLevel level) {
    // The floats accept any value, including NaN and negatives; no range is enforced here.
    this.percentage = percentage;
    this.points = points;
    this.notification = notification;
    if (level == null) {
      throw new NullPointerException("Null level");
    }
    this.level = level;
  }

  @Override
  public float percentage() {
    return percentage;
  }

  @Override
  public float points() {
    return points;
  }

  @Override
  public LendModels.Notification notification() {
    return notification;
  }

  @Override
  public LendModels.UserLevel level() {
    return level;
  }

  @Override
  public String toString() {
    return "Account{"
        + "percentage=" + percentage + ", "
        + "points=" + points + ", "
        + "notification=" + notification + ", "
        + "level=" + level
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.Account) {
      LendModels.Account that = (LendModels.Account) o;
      // Comparing bits makes NaN equal to NaN, which == would not, and makes 0.0f and -0.0f
      // unequal. This keeps equals consistent with hashCode.
      return (Float.floatToIntBits(this.percentage) == Float.floatToIntBits(that.percentage()))
           && (Float.floatToIntBits(this.points) == Float.floatToIntBits(that.points()))
           && ((this.notification == null) ? (that.notification() == null) : this.notification.equals(that.notification()))
           && (this.level.equals(that.level()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= Float.floatToIntBits(this.percentage);
    h *= 1000003;
    h ^= Float.floatToIntBits(this.points);
    h *= 1000003;
    // notification is the only nullable field, so only it takes the null-to-0 step; level always
    // has a hash.
    h ^= (notification == null) ? 0 : this.notification.hashCode();
    h *= 1000003;
    h ^= this.level.hashCode();
    return h;
  }

}
