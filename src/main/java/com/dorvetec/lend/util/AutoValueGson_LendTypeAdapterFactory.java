/*
 * Supplies Gson with the lend model type adapters. create compares the requested raw type against
 * each listed model class in a fixed order and returns that model's static typeAdapter(gson) for
 * the first match. For any other type it returns null, which lets Gson fall back to its other
 * factories.
 */
package com.dorvetec.lend.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.lend.data.LendModels;

public final class AutoValueGson_LendTypeAdapterFactory extends LendTypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Only the raw class is compared, so the generic parameters of the requested type play no part
    // in the choice.
    Class<? super T> rawType = type.getRawType();
    // isAssignableFrom also matches subclasses, so a subclass of a listed model receives that
    // model's adapter; when several checks could match, the earlier one wins.
    if (LendModels.Account.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.Account.typeAdapter(gson);
    }
    if (LendModels.Balance.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.Balance.typeAdapter(gson);
    }
    if (LendModels.BalanceDetails.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.BalanceDetails.typeAdapter(gson);
    }
    if (LendModels.BalanceDetail.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.BalanceDetail.typeAdapter(gson);
    }
    if (LendModels.UserLevel.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.UserLevel.typeAdapter(gson);
    }
    if (LendModels.Notification.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.Notification.typeAdapter(gson);
    }
    if (LendModels.NotificationStyle.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.NotificationStyle.typeAdapter(gson);
    }
    if (LendModels.Transaction.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.Transaction.typeAdapter(gson);
    }
    if (LendModels.TransactionStyle.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.TransactionStyle.typeAdapter(gson);
    }
    if (LendModels.ProductCategory.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.ProductCategory.typeAdapter(gson);
    }
    if (LendModels.LoanProduct.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.LoanProduct.typeAdapter(gson);
    }
    if (LendModels.LoanProductStyle.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.LoanProductStyle.typeAdapter(gson);
    }
    if (LendModels.ErrorContainer.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.ErrorContainer.typeAdapter(gson);
    }
    if (LendModels.Error.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LendModels.Error.typeAdapter(gson);
    }
    // Returning null rather than throwing tells Gson that this factory declines the type.
    return null;
  }
}
