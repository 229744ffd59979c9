/*
 * Lets a loan product style travel in an Android Parcel; the style is six optional strings for a
 * button, an icon and a background. writeToParcel and CREATOR must handle the six fields in the
 * same order: button_text, button_color, icon, icon_color, background_color, background_shape.
 */
package com.dorvetec.lend.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a loan product style. Each field is preceded by a flag where 0 means a
 * value follows and 1 means null.
 */
final class AutoValue_LendModels_LoanProductStyle extends $AutoValue_LendModels_LoanProductStyle {

  public static final Parcelable.Creator<AutoValue_LendModels_LoanProductStyle> CREATOR
      = new Parcelable.Creator<AutoValue_LendModels_LoanProductStyle>() {
    @Override
    public AutoValue_LendModels_LoanProductStyle createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so each flag-and-string pair is read in the order
      // writeToParcel wrote it and lands on the matching constructor parameter.
      return new AutoValue_LendModels_LoanProductStyle(
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null
      );
    }

    @Override
    public AutoValue_LendModels_LoanProductStyle[] newArray(int size) {
      return new AutoValue_LendModels_LoanProductStyle[size];
    }
  };

  AutoValue_LendModels_LoanProductStyle(
      String button_text,
      String button_color,
      String icon,
      String icon_color,
      String background_color,
      String background_shape) {
    super(
        button_text,
        button_color,
        icon,
        icon_color,
        background_color,
        background_shape);
  }

  /**
   * Zero, because no file descriptors are written.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // With button_text "Buy" and every other field null, the parcel holds 0, "Buy", then 1 five
    // times. Reordering these blocks without reordering the reads would shift every later value
    // onto the wrong field.
    if (button_text() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(button_text());
    }
    if (button_color() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(button_color());
    }
    if (icon() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(icon());
    }
    if (icon_color() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(icon_color());
    }
    if (background_color() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(background_color());
    }
    if (background_shape() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(background_shape());
    }
  }
}
