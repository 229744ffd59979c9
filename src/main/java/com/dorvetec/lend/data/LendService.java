package com.dorvetec.lend.data;

import d.d_2;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Endpoint paths have no leading slash, so Retrofit appends them to the base URL's path rather
 * than replacing it.
 */
public interface LendService {

    @GET("api/v3/lend/account")
    d_2<Response<LendModels.Account>> getAccount();

    @GET("api/v3/lend/balances")
    d_2<Response<List<LendModels.Balance>>> getBalances();

    @GET("api/v3/lend/balance_details")
    d_2<Response<List<LendModels.BalanceDetails>>> getBalanceDetails();

    @GET("api/v3/lend/products")
    d_2<Response<List<LendModels.ProductCategory>>> getProductCategories();

    @GET("api/v3/lend/transactions")
    d_2<Response<List<LendModels.Transaction>>> getTransactions();

    @FormUrlEncoded
    @POST("api/v3/lend/loans")
    d_2<Response<Void>> getLoan(@Field("product_id") String productId);

    @FormUrlEncoded
    @POST("api/v3/lend/purchases")
    d_2<Response<Void>> postPurchase(@Field("product_id") String productId);

    @POST("api/v3/lend/dummy/expires")
    d_2<Response<Void>> expireMsisdn();

    @POST("api/v3/lend/dummy/loan_repaid")
    d_2<Response<Void>> repayLoan();

    @POST("api/v3/lend/dummy/low_balances")
    d_2<Response<Void>> triggerLowBalance();

    @POST("api/v3/lend/dummy/loans")
    d_2<Response<Void>> postPoints();

}
