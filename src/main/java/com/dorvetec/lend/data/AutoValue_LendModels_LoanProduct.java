/*
 * Carries a loan product through Android Parcels. writeToParcel flattens the eleven values in a
 * fixed order, and CREATOR.createFromParcel reads them back in that same order into the
 * constructor, which hands them to the superclass. id and payback_date are each preceded by an int
 * flag: 0 means a value follows and 1 means null. The reader and writer must therefore change
 * together.
 */
package com.dorvetec.lend.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

final class AutoValue_LendModels_LoanProduct extends $AutoValue_LendModels_LoanProduct {

  /**
   * Each read call must mirror a write in writeToParcel. Reading out of order would feed values
   * into the wrong constructor slots or misparse the rest of the parcel.
   */
  public static final Parcelable.Creator<AutoValue_LendModels_LoanProduct> CREATOR
      = new Parcelable.Creator<AutoValue_LendModels_LoanProduct>() {
    @Override
    public AutoValue_LendModels_LoanProduct createFromParcel(Parcel in) {
      return new AutoValue_LendModels_LoanProduct(
          in.readInt() == 0 ? in.readString() : null,
          (BigDecimal) in.readSerializable(),
          (BigDecimal) in.readSerializable(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readInt() == 0 ? (Date) in.readSerializable() : null,
          in.readString(),
          (LendModels.LoanProductStyle) in.readParcelable(LendModels.LoanProductStyle.class.getClassLoader())
      );
    }

    @Override
    public AutoValue_LendModels_LoanProduct[] newArray(int size) {
      return new AutoValue_LendModels_LoanProduct[size];
    }
  };

  AutoValue_LendModels_LoanProduct(
      String id,
      BigDecimal amount,
      BigDecimal fee,
      String currency,
      String title,
      String description,
      String dialog_title,
      String dialog_text,
      Date payback_date,
      String status,
      LendModels.LoanProductStyle style) {
    super(
        id,
        amount,
        fee,
        currency,
        title,
        description,
        dialog_title,
        dialog_text,
        payback_date,
        status,
        style);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (id() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(id());
    }
    dest.writeSerializable(amount());
    dest.writeSerializable(fee());
    dest.writeString(currency());
    dest.writeString(title());
    dest.writeString(description());
    dest.writeString(dialog_title());
    dest.writeString(dialog_text());
    if (payback_date() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeSerializable(payback_date());
    }
    dest.writeString(status());
    dest.writeParcelable(style(), flags);
  }
}
