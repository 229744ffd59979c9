/*
 * Lets a balance's category, amount and unit travel in an Android Parcel: writeToParcel flattens
 * them and CREATOR rebuilds an instance from them on the receiving side.
 */
package com.dorvetec.lend.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Parcelable form of a balance, written and read in the same field order.
 */
final class AutoValue_LendModels_Balance extends $AutoValue_LendModels_Balance {

  public static final Parcelable.Creator<AutoValue_LendModels_Balance> CREATOR
      = new Parcelable.Creator<AutoValue_LendModels_Balance>() {
    @Override
    public AutoValue_LendModels_Balance createFromParcel(Parcel in) {
      // The cast matches writeToParcel, which stores amount with writeSerializable rather than as
      // a string.
      return new AutoValue_LendModels_Balance(
          in.readString(),
          (BigDecimal) in.readSerializable(),
          in.readString()
      );
    }

    @Override
    public AutoValue_LendModels_Balance[] newArray(int size) {
      return new AutoValue_LendModels_Balance[size];
    }
  };

  AutoValue_LendModels_Balance(
      String category,
      BigDecimal amount,
      String unit) {
    super(
        category,
        amount,
        unit);
  }

  /**
   * Zero, because the parcel holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(category());
    dest.writeSerializable(amount());
    dest.writeString(unit());
  }
}
