/*
 * Lets a product category travel in an Android Parcel. The five strings are written as they are,
 * then the product list follows behind a presence flag, and CREATOR reads everything back in the
 * order it was written.
 */
package com.dorvetec.lend.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable form of a product category. products is preceded by a flag where 0 means a list
 * follows and 1 means null.
 */
final class AutoValue_LendModels_ProductCategory extends $AutoValue_LendModels_ProductCategory {

  public static final Parcelable.Creator<AutoValue_LendModels_ProductCategory> CREATOR
      = new Parcelable.Creator<AutoValue_LendModels_ProductCategory>() {
    @SuppressWarnings("unchecked")
    @Override
    public AutoValue_LendModels_ProductCategory createFromParcel(Parcel in) {
      // readArrayList loads the list elements with LoanProduct's class loader and returns an
      // untyped list, hence the unchecked cast. A flag of 1 gives null products, not an empty
      // list.
      return new AutoValue_LendModels_ProductCategory(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readInt() == 0 ? (List<LendModels.LoanProduct>) in.readArrayList(LendModels.LoanProduct.class.getClassLoader()) : null
      );
    }

    @Override
    public AutoValue_LendModels_ProductCategory[] newArray(int size) {
      return new AutoValue_LendModels_ProductCategory[size];
    }
  };

  AutoValue_LendModels_ProductCategory(
      String title,
      String header,
      String category,
      String related_balance,
      String status,
      List<LendModels.LoanProduct> products) {
    super(
        title,
        header,
        category,
        related_balance,
        status,
        products);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title());
    dest.writeString(header());
    dest.writeString(category());
    dest.writeString(related_balance());
    dest.writeString(status());
    // Only products gets a presence flag; the five strings go straight to writeString.
    if (products() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeList(products());
    }
  }
}
