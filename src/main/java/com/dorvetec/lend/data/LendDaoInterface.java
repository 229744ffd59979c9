/*
 * Contract shared by LendDaoApi, which calls the server, and LendDaoDemo, which serves bundled
 * data. Every call returns an Observable of CachedResponse, and calls with a Void body report only
 * status and error.
 */
package com.dorvetec.lend.data;

import com.dorvetec.api.model.CachedResponse;
import com.dorvetec.lend.data.LendModels.Account;
import com.dorvetec.lend.data.LendModels.BalanceDetails;
import com.dorvetec.lend.data.LendModels.ProductCategory;
import com.dorvetec.lend.data.LendModels.Transaction;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface LendDaoInterface {

    Observable<CachedResponse<Void>> expireMsisdn();
    Observable<CachedResponse<Account>> getAccount();
    Observable<CachedResponse<List<BalanceDetails>>> getBalanceDetails();
    /**
     * Both implementations key this map by Balance.category().
     */
    Observable<CachedResponse<Map<String, LendModels.Balance>>> getBalanceMap();
    /**
     * LendDaoApi forwards loanId to LendService; LendDaoDemo ignores it and always reports 201.
     */
    Observable<CachedResponse<Void>> getLoan(String loanId);
    /**
     * LendDaoApi passes this flag to SimpleCache.load as force; LendDaoDemo ignores it.
     */
    Observable<CachedResponse<List<ProductCategory>>> getProductCategories(boolean freshOnly);
    Observable<CachedResponse<List<Transaction>>> getTransactions();
    Observable<CachedResponse<Void>> postPoints();
    Observable<CachedResponse<Void>> repayLoan();
    Observable<CachedResponse<Void>> triggerLowBalance();
}
