package com.dorvetec.lend.util;

import com.google.b.c.a_2;
import com.google.b.f;
import com.google.b.v;
import com.dorvetec.lend.data.LendModels;

/**
 * Maps each lend model class to its own adapter; any other type gets null here.
 */
public final class AutoValueGson_LendTypeAdapterFactory extends LendTypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> v<T> create(f gson, a_2<T> type) {
    // Only the erased class is checked, so subtypes of a model match too and generic arguments are
    // ignored.
    Class<? super T> rawType = type.getRawType();
    // Checks run in this order and the first match wins.
    if (LendModels.Account.class.isAssignableFrom(rawType)) {
      // The unchecked cast rests on the check above: T is this model or a subtype of it.
      return (v<T>) LendModels.Account.typeAdapter(gson);
    }
    if (LendModels.Balance.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.Balance.typeAdapter(gson);
    }
    if (LendModels.BalanceDetails.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.BalanceDetails.typeAdapter(gson);
    }
    if (LendModels.BalanceDetail.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.BalanceDetail.typeAdapter(gson);
    }
    if (LendModels.UserLevel.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.UserLevel.typeAdapter(gson);
    }
    if (LendModels.Notification.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.Notification.typeAdapter(gson);
    }
    if (LendModels.NotificationStyle.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.NotificationStyle.typeAdapter(gson);
    }
    if (LendModels.Transaction.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.Transaction.typeAdapter(gson);
    }
    if (LendModels.TransactionStyle.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.TransactionStyle.typeAdapter(gson);
    }
    if (LendModels.ProductCategory.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.ProductCategory.typeAdapter(gson);
    }
    if (LendModels.LoanProduct.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.LoanProduct.typeAdapter(gson);
    }
    if (LendModels.LoanProductStyle.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.LoanProductStyle.typeAdapter(gson);
    }
    if (LendModels.ErrorContainer.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.ErrorContainer.typeAdapter(gson);
    }
    if (LendModels.Error.class.isAssignableFrom(rawType)) {
      return (v<T>) LendModels.Error.typeAdapter(gson);
    }
    return null;
  }
}
