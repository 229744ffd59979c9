/*
 * Declares a repository whose reads return Android LiveData of Resource values, most of them
 * taking a fresh flag, alongside invalidate, prefetch and service setup calls. Request settings
 * are stored and read back through the PARAM enum.
 */
package com.dorvetec.lend.data;

import android.arch.lifecycle.LiveData;

import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendModels.Account;
import com.dorvetec.lend.data.LendModels.Balance;
import com.dorvetec.lend.data.LendModels.BalanceDetails;
import com.dorvetec.lend.data.LendModels.LoanProduct;
import com.dorvetec.lend.data.LendModels.ProductCategory;
import com.dorvetec.lend.data.LendModels.Transaction;

import java.util.List;
import java.util.Map;

public interface LendRepo {
    /**
     * setParam and getParam accept only PARAM, so OPT_PARAMS values cannot be passed to them.
     */
    enum OPT_PARAMS {
        deviceId
    }

    enum PARAM {
        uri,
        packageName,
        msisdn,
        authToken,
        userAgent,
        apiVersion,
        acceptLanguage
    }

    /**
     * The loan and purchase calls put LoanProduct in Resource's first type argument and Void in
     * the second; the read calls do the reverse and carry their data second.
     */
    LiveData<Resource<LoanProduct, Void>> getLoanState();
    LiveData<Resource<LoanProduct, Void>> getPurchaseState();

    // Account
    LiveData<Resource<Void, Account>> getAccount(boolean fresh);
    void invalidateAccount();

    // Balances
    LiveData<Resource<Void, List<BalanceDetails>>> getBalanceDetails(boolean fresh);
    void invalidateBalanceDetails();
    LiveData<Resource<Void, Map<String, Balance>>> getBalanceMap(boolean fresh);
    void invalidateBalanceMap();

    // ProductCategory
    LiveData<Resource<Void, List<ProductCategory>>> getProductCategories(boolean fresh);
    void invalidateProductCategories();
    /**
     * Returns the same Resource<LoanProduct, Void> shape as getLoanState and getPurchaseState.
     */
    LiveData<Resource<LoanProduct, Void>> postLoan(LoanProduct product);
    LiveData<Resource<LoanProduct, Void>> postPurchase(LoanProduct product);

    // Transactions
    LiveData<Resource<Void, List<Transaction>>> getTransactions();
    void invalidateTransactions();

    // API specific methods
    void setParam(PARAM param, String value);
    /**
     * Declared next to setParam and getParam under the API-specific methods.
     */
    void makeService();
    void setPrefetchAccount();
    void setPrefetchBalanceDetails();
    void setPrefetchBalanceMap();
    String getParam(PARAM param);
}
