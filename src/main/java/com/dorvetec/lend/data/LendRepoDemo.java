package com.dorvetec.lend.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.R;
import com.dorvetec.lend.data.LendModels.Account;
import com.dorvetec.lend.data.LendModels.Balance;
import com.dorvetec.lend.data.LendModels.BalanceDetails;
import com.dorvetec.lend.data.LendModels.LoanProduct;
import com.dorvetec.lend.data.LendModels.ProductCategory;
import com.dorvetec.lend.data.LendModels.Transaction;
import com.dorvetec.lend.util.LendGson;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Demo repository with the same state handling as LendRepoApi, but no network calls. Each request
 * runs on its own thread, sleeps, then reads JSON from a raw resource and reports DONE with code
 * 200.
 */
public class LendRepoDemo implements LendRepo {
    private static final String LOG_PREFIX = "LendRepoApi";
    private static final long CACHE_DURATION_MILLIS = 10 * 60 * 1000;  // 10 minutes

    private Context mAppCtx;
    private Map<String, String> mParamHash;
    /**
     * A flag only. makeService sets it to true.
     */
    private boolean mServiceMade = false;

    // PRIVATE MEMBERS -----------------------------------------------------------------------------
    // PRIVATE MEMBERS -----------------------------------------------------------------------------

    // LiveData
    private MutableLiveData<Resource<Void, Account>> account = new MutableLiveData<Resource<Void, Account>>();
    private MutableLiveData<Resource<Void, List<BalanceDetails>>> balanceDetails = new MutableLiveData<Resource<Void, List<BalanceDetails>>>();
    private MutableLiveData<Resource<Void, Map<String, Balance>>> balanceMap = new MutableLiveData<Resource<Void, Map<String, Balance>>>();
    private MutableLiveData<Resource<LoanProduct, Void>> loanState = new MutableLiveData<Resource<LoanProduct, Void>>();
    private MutableLiveData<Resource<Void, List<ProductCategory>>> productCategories = new MutableLiveData<Resource<Void, List<ProductCategory>>>();
    private MutableLiveData<Resource<LoanProduct, Void>> purchaseState = new MutableLiveData<Resource<LoanProduct, Void>>();
    private MutableLiveData<Resource<Void, List<Transaction>>> transactions = new MutableLiveData<Resource<Void, List<Transaction>>>();


    // PUBLIC METHODS ------------------------------------------------------------------------------
    // PUBLIC METHODS ------------------------------------------------------------------------------

    /**
     * Implements a Lend repository that serves demo data from raw resources
     */
    public LendRepoDemo(Context context) {
        super();
        // Keeps the application context, which outlives whatever context the caller passed in.
        mAppCtx = context.getApplicationContext();
        mParamHash = new HashMap<>();
        setParam(PARAM.apiVersion, "2");

        // initialize state for all of the fetched data
        account.setValue(Resource.<Void, Account>newBuilder().build());
        balanceDetails.setValue(Resource.<Void, List<BalanceDetails>>newBuilder().build());
        balanceMap.setValue(Resource.<Void, Map<String, Balance>>newBuilder().build());
        loanState.setValue(Resource.<LoanProduct, Void>newBuilder().build());
        productCategories.setValue(Resource.<Void, List<ProductCategory>>newBuilder().build());
        purchaseState.setValue(Resource.<LoanProduct, Void>newBuilder().build());
        transactions.setValue(Resource.<Void, List<Transaction>>newBuilder().build());

        Timber.d("~~~~~~ productState start name:", productCategories.getValue().getState().name());
    }

    /**
     * get the account data for the current msisdn
     */
    @Override
    public LiveData<Resource<Void, Account>> getAccount(boolean prefetch) {
        Timber.d("~~~~~~~~  getAccount()");
        // Simulated delay of 500 ms. The key is null because account data is not keyed.
        Runnable demoRunnable = makeDemoRunnable(500, R.raw.demo_account, account, null, Account.class);
        fetchCheck(account, demoRunnable, prefetch, CACHE_DURATION_MILLIS);
        return account;
    }

    /**
     * get a list of balances for the current msisdn
     */
    @Override
    public LiveData<Resource<Void, List<BalanceDetails>>> getBalanceDetails(boolean prefetch) {
        final Type type = new com.google.gson.reflect.TypeToken<List<BalanceDetails>>() {
        }.getType();
        // Simulated delay of 300 ms. The result is always DONE with whatever the raw resource
        // holds.
        Runnable demoRunnable = makeDemoRunnable(300, R.raw.demo_balancedetailslist_empty,
                balanceDetails, null, type);
        fetchCheck(balanceDetails, demoRunnable, prefetch, CACHE_DURATION_MILLIS);
        return balanceDetails;
    }


    /**
     * get a list of balances for the current msisdn
     */
    @Override
    public LiveData<Resource<Void, Map<String, Balance>>> getBalanceMap(boolean prefetch) {
        // The balance map uses its own runnable, with an 800 ms delay and demo_balances.
        fetchCheck(balanceMap, makeFetchBalanceListRunnable(), prefetch, CACHE_DURATION_MILLIS);
        return balanceMap;
    }

    /**
     * get the transaction state for a (current) loan
     */
    @Override
    public LiveData<Resource<LoanProduct, Void>> getLoanState() {
        return loanState;
    }

    /**
     * get the value of a configuration parameter
     */
    @Override
    public String getParam(LendRepo.PARAM param) {
        return mParamHash.get(param.name());
    }

    /**
     * get a list of product categories
     */
    @Override
    public LiveData<Resource<Void, List<ProductCategory>>> getProductCategories(boolean prefetch) {
        Timber.d("~~~~~~~~  getProductCategories()");
        final Type type = new com.google.gson.reflect.TypeToken<List<ProductCategory>>() {}.getType();
        Runnable demoRunnable = makeDemoRunnable(400, R.raw.demo_productcategorylist_tune,
                productCategories, null, type);

        fetchCheck(productCategories, demoRunnable, prefetch, CACHE_DURATION_MILLIS);
        return productCategories;
    }

    /**
     * get the (current) transaction state for a product purchase
     */
    @Override
    public LiveData<Resource<LoanProduct, Void>> getPurchaseState() {
        return purchaseState;
    }

    /**
     * get a list of transaction for the current msisdn
     */
    @Override
    public LiveData<Resource<Void, List<Transaction>>> getTransactions() {
        final Type type = new com.google.gson.reflect.TypeToken<List<Transaction>>() {}.getType();
        Runnable demoRunnable = makeDemoRunnable(200, R.raw.demo_transactionlist, transactions,
                null, type);
        // forceFetch is always false, as in LendRepoApi.
        fetchCheck(transactions, demoRunnable, false, CACHE_DURATION_MILLIS);
        return transactions;
    }

    /**
     * invalidate the current account data forcing a reload the next time we need account data
     */
    @Override
    public void invalidateAccount() {
        account.setValue(account.getValue().toBuilder().setError(Resource.ResourceState.INVALID).build());
    }

    /**
     * invalidate the current balanceDetails data forcing a reload the next time we need balanceDetails data
     */
    @Override
    public void invalidateBalanceDetails() {
        balanceDetails.setValue(
                balanceDetails.getValue().toBuilder().setError(Resource.ResourceState.INVALID).build());
    }

    /**
     * invalidate the current balanceList data forcing a reload the next time we need balanceList data
     */
    @Override
    public void invalidateBalanceMap() {
        balanceMap.setValue(
                balanceMap.getValue().toBuilder().setError(Resource.ResourceState.INVALID).build());
    }

    /**
     * invalidate the current productCategory data forcing a reload the next time we need productCategory data
     */
    @Override
    public void invalidateProductCategories() {
        productCategories.setValue(productCategories.getValue().toBuilder().setError(Resource.ResourceState.INVALID).build());
    }

    /**
     * invalidate the current transaction data forcing a reload the next time we need transaction
     * data
     */
    @Override
    public void invalidateTransactions() {
        transactions.setValue(transactions.getValue().toBuilder().setError(Resource.ResourceState.INVALID).build());
    }

    /**
     * mark the demo service as created
     */
    @Override
    public void makeService() {
        GsonConverterFactory.create(LendGson.gson());
        mServiceMade = true;
        callWaitingForInit();
    }

    /**
     * post or schedule posting of a loan to be taken out
     */
    @Override
    public LiveData<Resource<LoanProduct, Void>> postLoan(LoanProduct loan) {
        // raw_json is null, so the DONE state carries no data, only the loan as its key.
        Runnable demoRunnable = makeDemoRunnable(400, null, loanState, loan, null);

        fetchCheck(loanState, demoRunnable, true, 0);
        return loanState;
    }

    /**
     * post or schedule posting of a product to be purchased
     */
    @Override
    public LiveData<Resource<LoanProduct, Void>> postPurchase(LoanProduct product) {
        // As for loans, the DONE state carries no data, only the product as its key.
        Runnable demoRunnable = makeDemoRunnable(400, null, purchaseState, product, null);

        fetchCheck(purchaseState, demoRunnable, true, 0);
        return purchaseState;
    }

    /**
     * set the value of a configuration parameter
     */
    @Override
    public void setParam(LendRepo.PARAM param, String value) {
        mParamHash.put(param.name(), value);
    }

    /**
     * Put the account information into the PREFETCH state so that the next request for it
     * fetches it again.
     */
    @Override
    public void setPrefetchAccount() {
        account.setValue(account.getValue().toBuilder().setError(Resource.ResourceState.PREFETCH).build());
    }

    /**
     * Put the balance details information into the PREFETCH state so that the next request for
     * it fetches it again.
     */
    @Override
    public void setPrefetchBalanceDetails() {
        balanceDetails.setValue(balanceDetails.getValue().toBuilder().setError(Resource.ResourceState.PREFETCH).build());
    }

    /**
     * Put the balance list information into the PREFETCH state so that the next request for it
     * fetches it again.
     */
    @Override
    public void setPrefetchBalanceMap() {
        balanceMap.setValue(
                balanceMap.getValue().toBuilder().setError(Resource.ResourceState.PREFETCH).build());
    }


    // PRIVATE METHODS -----------------------------------------------------------------------------
    // PRIVATE METHODS -----------------------------------------------------------------------------

    private void callWaitingForInit() {
    }

    private synchronized <Q, R> void fetchCheck(final MutableLiveData<Resource<Q, R>> liveDataState,
                                                final Runnable callServiceRunnable,
                                                final boolean forceFetch,
                                                final long cacheDurationMillis) {

        Resource.ResourceBuilder newState = Resource.newBuilder();
        Resource<Q, R> curState = liveDataState.getValue();

        Timber.d("~~~~~~~~~~~   LendRepoDemo fetchCheck() current state:%s", curState.getState());
        // start is assigned on every path that reaches start.start(). Every other path returns
        // early, so it is never null there.
        Thread start = null;
        switch (curState.getState()) {
            case NEW:
            case WAITING_FOR_INIT:
                List<String> missingParams = missingParams();
                if (missingParams.isEmpty()) {
                    if (!mServiceMade) {
                        makeService();
                    }
                    newState.setError(Resource.ResourceState.FETCHING);
                    liveDataState.setValue(newState.build());
                    // Started at the end of this method, so run() sleeps and parses off the
                    // calling thread.
                    start = new Thread(callServiceRunnable);
                } else {
                    Timber.w("~~~~~~~~~~ missingParams:  %s", TextUtils.join(",", missingParams));
                    newState.setError(Resource.ResourceState.WAITING_FOR_INIT);
                    liveDataState.setValue(newState.build());
                    // Returns before start.start(), because no runnable was assigned.
                    return;
                }
                break;

            case PREFETCH:
            case INVALID:
            case ERROR_SERVER:
            case ERROR_NO_NETWORK:
                newState.setErrorData(curState.getErrorData());
                newState.setFailedAt(curState.getFailedAt());
                newState.setError(Resource.ResourceState.FETCHING);
                liveDataState.setValue(newState.build());
                start = new Thread(callServiceRunnable);
                break;

            case FETCHING:
                // if we are already in the FETCHING state then there is nothing left for us to do
                Timber.w("~~~~~~~ already FETCHING");
                return;

            case DONE:
                // if we already have some data, some checks need to be made before we can
                // know if it should be immediately refreshed or not
                long curTimeMillis = System.currentTimeMillis();
                // Same cache rule as LendRepoApi: forced, or older than cacheDurationMillis when
                // that is not 0.
                if (forceFetch || (cacheDurationMillis != 0 && (curTimeMillis
                        - curState.getUpdatedAt() > cacheDurationMillis)))
                {
                    // Marked FETCHING first, so a call while this one runs starts no second thread.
                    newState.setError(Resource.ResourceState.FETCHING);
                    liveDataState.setValue(newState.build());
                    start = new Thread(callServiceRunnable);
                } else {
                    return;
                }
                break;

            // Any other state starts nothing.
            default:
                return;
        }

        start.start();
    }

    private <Q, R> Runnable makeDemoRunnable(final long millis_delay,
                                             final Integer raw_json,
                                             final MutableLiveData<Resource<Q, R>> liveDataState,
                                             final Q query,
                                             final Type dataType)
    {
        return new Runnable() {
            @Override
            public void run() {
                // requestedAt is taken before the sleep and updatedAt after it, so they differ by
                // at least millis_delay, for example 500 ms for the account.
                long startTime = System.currentTimeMillis();
                try {
                    // An interrupt ends the sleep early. The exception is passed on and the DONE
                    // result is still delivered.
                    Thread.sleep(millis_delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Resource.ResourceBuilder builder = Resource.newBuilder();
                builder.setCode(HttpURLConnection.HTTP_OK);
                // Always DONE with code 200, so demo requests never fail.
                builder.setError(Resource.ResourceState.DONE);
                builder.setRequestedAt(startTime);
                builder.setUpdatedAt(System.currentTimeMillis());
                builder.setKey(query);
                // When no raw resource is given, as for loans and purchases, the data stays unset.
                if (raw_json != null) {
                    InputStream is = mAppCtx.getResources().openRawResource(raw_json);
                    try (Reader reader = new BufferedReader(new InputStreamReader(is))) {
                        builder.setData(LendGson.gson().fromJson(reader, dataType));
                    } catch (IOException e) {
                        // Only the close can fail here, after the whole resource is read.
                        e.printStackTrace();
                    }
                }
                // Called on the demo thread, not on the thread that called fetchCheck.
                liveDataState.postValue(builder.build());
            }
        };
    }

    /**
     * Create the runnable to refresh the balance list data
     */
    private Runnable makeFetchBalanceListRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // requestedAt is taken before the 800 ms sleep and updatedAt after it.
                long startTime = System.currentTimeMillis();
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Resource.ResourceBuilder builder = Resource.newBuilder();
                builder.setCode(HttpURLConnection.HTTP_OK);
                builder.setError(Resource.ResourceState.DONE);
                builder.setRequestedAt(startTime);
                builder.setUpdatedAt(System.currentTimeMillis());
                InputStream is = mAppCtx.getResources().openRawResource(R.raw.demo_balances);
                List<Balance> balanceList = null;
                try (Reader reader = new BufferedReader(new InputStreamReader(is))) {
                    Type listType = new com.google.gson.reflect.TypeToken<List<Balance>>() {
                    }.getType();
                    balanceList = LendGson.gson().fromJson(reader, listType);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null parse result leaves the data unset. A later balance with the same
                // category replaces an earlier one in the map.
                if (balanceList != null) {
                    Map<String, Balance> balanceMap = new HashMap<>();
                    for (Balance balance : balanceList) {
                        balanceMap.put(balance.category(), balance);
                    }
                    builder.setData(balanceMap);
                }
                balanceMap.postValue(builder.build());
            }
        };
    }

    /**
     * Create a list of strings that are the parameters we still require before we can make a RESTful
     * call
     *
     * @return a string list of all the required parameters we are still missing
     */
    private List<String> missingParams() {
        // Same rule as LendRepoApi: a key stored with a null value counts as present.
        List<String> result = new ArrayList<String>();
        for (PARAM param : PARAM.values()) {
            if (!mParamHash.containsKey(param.name())) {
                result.add(param.name());
            }
        }
        return result;
    }
}
