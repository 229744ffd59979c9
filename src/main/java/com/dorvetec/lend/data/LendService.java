/*
 * Declares the lending HTTP endpoints as a Retrofit interface, where each method returns an RxJava
 * Observable that emits the raw Response, so callers can read the status code as well as the
 * parsed body. The GET calls read the account, balances, balance details, product categories and
 * transactions as lend model objects. The form-encoded POSTs send a single product_id field. The
 * dummy POSTs take no arguments and, like the other POSTs, declare a Void body. Paths have no
 * leading slash, so Retrofit resolves them under the base URL's own path.
 */
package com.dorvetec.lend.data;

import rx.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LendService {

    @GET("api/v3/lend/account")
    Observable<Response<LendModels.Account>> getAccount();

    @GET("api/v3/lend/balances")
    Observable<Response<List<LendModels.Balance>>> getBalances();

    @GET("api/v3/lend/balance_details")
    Observable<Response<List<LendModels.BalanceDetails>>> getBalanceDetails();

    @GET("api/v3/lend/products")
    Observable<Response<List<LendModels.ProductCategory>>> getProductCategories();

    @GET("api/v3/lend/transactions")
    Observable<Response<List<LendModels.Transaction>>> getTransactions();

    /**
     * The product id is sent as a product_id form field in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/v3/lend/loans")
    Observable<Response<Void>> getLoan(@Field("product_id") String productId);

    @FormUrlEncoded
    @POST("api/v3/lend/purchases")
    Observable<Response<Void>> postPurchase(@Field("product_id") String productId);

    /**
     * Void means any response body is discarded; success is judged from the Response status alone.
     */
    @POST("api/v3/lend/dummy/expires")
    Observable<Response<Void>> expireMsisdn();

    @POST("api/v3/lend/dummy/loan_repaid")
    Observable<Response<Void>> repayLoan();

    @POST("api/v3/lend/dummy/low_balances")
    Observable<Response<Void>> triggerLowBalance();

    @POST("api/v3/lend/dummy/loans")
    Observable<Response<Void>> postPoints();

}
