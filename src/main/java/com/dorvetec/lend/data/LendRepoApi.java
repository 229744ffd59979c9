package com.dorvetec.lend.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import com.dorvetec.api.model.ClientState;
import com.dorvetec.api.model.Resource;
import com.dorvetec.api.model.ResourceSubscriber;
import com.dorvetec.api.model.ResponseOperator;
import com.dorvetec.lend.data.LendModels.Account;
import com.dorvetec.lend.data.LendModels.Balance;
import com.dorvetec.lend.data.LendModels.BalanceDetails;
import com.dorvetec.lend.data.LendModels.LoanProduct;
import com.dorvetec.lend.data.LendModels.ProductCategory;
import com.dorvetec.lend.data.LendModels.Transaction;
import com.dorvetec.lend.util.LendGson;

import rx.functions.Func1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Repository backed by the Lend REST service. Each data set has its own holder of a Resource, and
 * fetchCheck decides from that Resource's state whether to start a request. Every getter returns
 * the same holder object on every call, never a new one.
 */
public class LendRepoApi implements LendRepo {
    static final String LOG_PREFIX = "LendRepoApi";
    /**
     * 600 000 ms. DONE data is refetched once the current time minus its updatedAt exceeds this,
     * for example 660 000 ms after the last update.
     */
    static final long CACHE_DURATION_MILLIS = 10 * 60 * 1000;  // 10 minutes

    /**
     * Keyed by PARAM.name(). Every PARAM constant needs an entry here before fetchCheck starts any
     * request; see missingParams.
     */
    private Map<String, String> mParamHash;
    /**
     * Created by fetchCheck when still null, and replaced by each makeService call.
     */
    LendService mLendService = null;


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
     * Implements the Lend backend using retrofit to make RESTful calls to the Lend server
     */
    public LendRepoApi() {
        super();
        mParamHash = new HashMap<>();
        // Set here so apiVersion is never reported missing. A later setParam call overrides it.
        setParam(PARAM.apiVersion, "2");

        // initialize state for all of the fetched data
        account.setValue(Resource.<Void, Account>newBuilder().build());
        // fetchCheck calls getState() on each holder's current Resource with no null check, so all
        // seven holders need an initial Resource before any getter runs.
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
        // A prefetch of true refetches DONE data even when it is still inside
        // CACHE_DURATION_MILLIS.
        fetchCheck(account, makeFetchAccountRunnable(), prefetch, CACHE_DURATION_MILLIS);
        return account;
    }

    /**
     * get a list of balances for the current msisdn
     */
    @Override
    public LiveData<Resource<Void, List<BalanceDetails>>> getBalanceDetails(boolean prefetch) {
        fetchCheck(balanceDetails, makeFetchBalanceDetails(), prefetch, CACHE_DURATION_MILLIS);
        return balanceDetails;
    }


    /**
     * get a list of balances for the current msisdn
     */
    @Override
    public LiveData<Resource<Void, Map<String, Balance>>> getBalanceMap(boolean prefetch) {
        fetchCheck(balanceMap, makeFetchBalanceListRunnable(), prefetch, CACHE_DURATION_MILLIS);
        return balanceMap;
    }

    /**
     * get the transaction state for a (current) loan
     */
    @Override
    public LiveData<Resource<LoanProduct, Void>> getLoanState() {
        // Returns the holder only. Only postLoan starts a loan request.
        return loanState;
    }

    /**
     * get the value of a configuration parameter
     */
    @Override
    public String getParam(LendRepo.PARAM param) {
        // Returns null for a parameter that was never set.
        return mParamHash.get(param.name());
    }

    /**
     * get a list of product categories
     */
    @Override
    public LiveData<Resource<Void, List<ProductCategory>>> getProductCategories(boolean prefetch) {
        Timber.d("~~~~~~~~  getProductCategories()");
        fetchCheck(productCategories, makeFetchProductCategoryRunnable(), prefetch,
                CACHE_DURATION_MILLIS);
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
        // forceFetch is always false here, so DONE transactions are refetched only after the cache
        // window ends or after invalidateTransactions.
        fetchCheck(transactions, makeFetchTransactionsRunnable(), false, CACHE_DURATION_MILLIS);
        return transactions;
    }

    /**
     * invalidate the current account data forcing a reload the next time we need account data
     */
    @Override
    public void invalidateAccount() {
        // The data stays until the next fetchCheck, which swaps in a FETCHING state that carries
        // over only the error data and failure time.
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
     * make (or re-make) the retrofit service for the Lend backend
     */
    @Override
    public void makeService() {
        GsonConverterFactory converterFactory = GsonConverterFactory.create(LendGson.gson());
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        Timber.d("Create new OkHttp client");
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new ClientState.BodyLoggingInterceptor(LOG_PREFIX));
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);

        Retrofit.Builder retroBuilder = new Retrofit.Builder();
        // uri is read only here. A later setParam(uri) has no effect until makeService runs again.
        // fetchCheck calls this only once every PARAM is present, but a direct call before uri is
        // set passes null, which Retrofit rejects.
        retroBuilder.baseUrl(mParamHash.get(PARAM.uri.name()));
        retroBuilder.addConverterFactory(converterFactory);
        retroBuilder.addCallAdapterFactory(
                RxJavaCallAdapterFactory.create());
        retroBuilder.client(builder.build());
        Retrofit retro = retroBuilder.build();

        // Replaces any earlier service. The runnables read mLendService when they run, so requests
        // started afterwards use the new one.
        mLendService = retro.create(LendService.class);
        callWaitingForInit();
    }

    /**
     * post or schedule posting of a loan to be taken out
     */
    @Override
    public LiveData<Resource<LoanProduct, Void>> postLoan(LoanProduct loan) {
        // forceFetch is true and there is no cache window, so a DONE loan state is always posted
        // again. A call while the state is FETCHING is dropped, not queued.
        fetchCheck(loanState, makePostLoan(loan), true, 0);
        return loanState;
    }

    /**
     * post or schedule posting of a product to be purchased
     */
    @Override
    public LiveData<Resource<LoanProduct, Void>> postPurchase(LoanProduct product) {
        // Same rules as postLoan: it always posts from DONE and does nothing while FETCHING.
        fetchCheck(purchaseState, makePostPurchase(product), true, 0);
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
        // fetchCheck treats PREFETCH like INVALID and the error states, so the next getter call
        // refetches even if its prefetch flag is false.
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

    /**
     * an internal function that is called whenever we have gotten enough initialization data to (re)
     * create the REST service. This is a good time to retry every currently live fetch data request.
     * <p>
     * Currently we just wait for the next user interaction to be enough to trigger any needed network
     * fetches. This function left here as a placeholder.
     */
    private void callWaitingForInit() {
    }

    /**
     * The test logic to fetch a data fetch. Determines if we have already fetched the data,
     * validates the data is still fresh enough to not warrant another request, etc. If all pre-
     * checks have passed we call the fetch runnable that will actually perform the service call.
     *
     * @param liveDataState the live data state we use and update when the fetch is completed.
     * @param callServiceRunnable a runnable that actually calls the background service (network)
     * request
     * @param forceFetch is an indication to force a refresh of the data. This is the state that is
     * set when a 'force-fresh' is requested. The state indicates if we explicitly asked for fresh
     * data
     * @param cacheDurationMillis the maximum age of valid data. Once the data age is past this time
     * window the cahce has expired and we will always request a fresh copy of the data from the
     * backend server
     * @param <Q> the data type for a key that uniquely identifies this request
     * @param <R> the data type of the response expected from the data packet
     */
    private synchronized <Q, R> void fetchCheck(final MutableLiveData<Resource<Q, R>> liveDataState,
                                                final Runnable callServiceRunnable,
                                                final boolean forceFetch,
                                                final long cacheDurationMillis) {

        // Starts from an empty builder, so the data, updatedAt and key of the current state are
        // not carried into the new state.
        Resource.ResourceBuilder newState = Resource.newBuilder();
        Resource<Q, R> curState = liveDataState.getValue();

        Timber.d("~~~~~~~~~~~   LendRepoApi fetchCheck() current state:%s", curState.getState());
        switch (curState.getState()) {
            case NEW:
            case WAITING_FOR_INIT:
                // A parameter set to null still counts as present. Nothing retries a
                // WAITING_FOR_INIT state by itself. The next getter call for the same data comes
                // back into this case.
                List<String> missingParams = missingParams();
                if (missingParams.isEmpty()) {
                    if (mLendService == null) {
                        makeService();
                    }
                    // The FETCHING state is set before the request starts, so calls made in the
                    // meantime land in the FETCHING case and start nothing.
                    newState.setError(Resource.ResourceState.FETCHING);
                    liveDataState.setValue(newState.build());
                    callServiceRunnable.run();
                } else {
                    Timber.w("~~~~~~~~~~ missingParams:  %s", TextUtils.join(",", missingParams));
                    newState.setError(Resource.ResourceState.WAITING_FOR_INIT);
                    liveDataState.setValue(newState.build());
                }
                break;

            case PREFETCH:
            case INVALID:
            case ERROR_SERVER:
            case ERROR_NO_NETWORK:
                // The error data and failure time of the last failure are kept while refetching.
                // The previous data is not.
                newState.setErrorData(curState.getErrorData());
                newState.setFailedAt(curState.getFailedAt());
                newState.setError(Resource.ResourceState.FETCHING);
                liveDataState.setValue(newState.build());
                callServiceRunnable.run();
                break;

            case FETCHING:
                // if we are already in the FETCHING state then there is nothing left for us to do
                Timber.w("~~~~~~~ already FETCHING");
                break;

            case DONE:
                // if we already have some data, some checks need to be made before we can
                // know if it should be immediately refreshed or not
                long curTimeMillis = System.currentTimeMillis();
                // With a duration of 600 000 and updatedAt 1 000 000, a call at 1 600 001
                // refetches and a call at 1 600 000 does not. A duration of 0 turns off expiry,
                // which leaves only forceFetch. No FETCHING state is set on this path, so more
                // calls can start further refreshes before this one completes.
                if (forceFetch || (cacheDurationMillis != 0 && (curTimeMillis
                        - curState.getUpdatedAt() > cacheDurationMillis))) {
                    callServiceRunnable.run();
                }
                break;
        }
    }

    /**
     * Create the runnable to refresh the account data
     */
    private Runnable makeFetchAccountRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                Timber.d("~~~~~~~~  calling getAccount()");
                mLendService
                        .getAccount()
                        .subscribeOn(Schedulers.io())
                        .lift(new ResponseOperator<Void, Account>(account.getValue()))
                        .subscribe(new ResourceSubscriber<Void, Account>(account));
            }
        };
    }

    /**
     * Create the runnable to refresh the balance details data
     */
    private Runnable makeFetchBalanceDetails() {
        return new Runnable() {
            @Override
            public void run() {
                Timber.d("~~~~~~~~  calling getBalanceDetails()");
                mLendService
                        .getBalanceDetails()
                        .subscribeOn(Schedulers.io())
                        .lift(new ResponseOperator<Void, List<BalanceDetails>>(balanceDetails.getValue()))
                        .subscribe(new ResourceSubscriber<Void, List<BalanceDetails>>(balanceDetails));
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
                // Read when run() starts. On a DONE refresh it still holds the previous map.
                // Otherwise it is the FETCHING state that fetchCheck set just before.
                final Resource<Void, Map<String, Balance>> last = balanceMap.getValue();
                mLendService
                        .getBalances()
                        .subscribeOn(Schedulers.io())
                        .lift(new ResponseOperator<Void, List<Balance>>(null))
                        .map(new Func1<Resource<Void, List<Balance>>, Resource<Void, Map<String, Balance>>>() {
                            @Override
                            public Resource<Void, Map<String, Balance>> call(Resource<Void, List<Balance>> result) {
                                Resource.ResourceBuilder builder = Resource.newBuilder();
                                List<Balance> balanceList = result.getData();
                                // A null list leaves the data unset. An empty list gives an empty
                                // map.
                                if (balanceList != null) {
                                    Map<String, Balance> balanceMap = new HashMap<>();
                                    for (Balance balance : balanceList) {
                                        // Keyed by category. A later balance with the same
                                        // category replaces an earlier one.
                                        balanceMap.put(balance.category(), balance);
                                    }
                                    builder.setData(balanceMap);
                                }
                                builder.setError(result.getError());
                                builder.setError(result.getState());
                                builder.setUpdatedAt(result.getUpdatedAt());
                                // Merges with the state read before the request. Resource decides
                                // which fields applyTo copies.
                                Resource.applyTo(builder, last);
                                return builder.build();
                            }
                        })
                        .subscribe(new ResourceSubscriber<Void, Map<String, Balance>>(balanceMap));
            }
        };
    }

    /**
     * Create the runnable to refresh the product category list data
     */
    private Runnable makeFetchProductCategoryRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                Timber.d("~~~~~~~~  calling getProductCategories()");
                mLendService
                        .getProductCategories()
                        .subscribeOn(Schedulers.io())
                        .lift(new ResponseOperator<Void, List<ProductCategory>>(productCategories.getValue()))
                        .subscribe(new ResourceSubscriber<Void, List<ProductCategory>>(productCategories));
            }
        };
    }

    /**
     * Create the runnable to refresh the transaction list data
     */
    private Runnable makeFetchTransactionsRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                mLendService
                        .getTransactions()
                        .subscribeOn(Schedulers.io())
                        .lift(new ResponseOperator<Void, List<Transaction>>(transactions.getValue()))
                        .subscribe(new ResourceSubscriber<Void, List<Transaction>>(transactions));
            }
        };
    }

    /**
     * Create a runnable that posts the loan to the server
     *
     * @param loan the loan to be taken out
     *
     * @return a runnable for us to call later to actually do the work
     */
    private Runnable makePostLoan(final LoanProduct loan) {
        return new Runnable() {
            @Override
            public void run() {
                // The state handed to the operator is keyed by this loan. Its requestedAt is taken
                // when the runnable runs.
                Resource.ResourceBuilder builder = Resource.newBuilder();
                builder
                        .setKey(loan)
                        .setRequestedAt(System.currentTimeMillis());
                Timber.i("CALLING SERVICE FOR POSTLOAN id:%s", loan.id());
                // A null loan throws here, inside fetchCheck, and not in postLoan itself.
                mLendService.getLoan(loan.id())
                        .lift(new ResponseOperator<LoanProduct, Void>(builder.build()))
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ResourceSubscriber<>(loanState));
            }
        };
    }

    /**
     * Create a runnable that actually posts the transaction to the server
     *
     * @param product the product that is being purchased
     *
     * @return a runnable for us to call later to actually do the work
     */
    private Runnable makePostPurchase(final LoanProduct product) {
        return new Runnable() {
            @Override
            public void run() {
                Resource.ResourceBuilder builder = Resource.newBuilder();
                builder
                        .setKey(product)
                        .setRequestedAt(System.currentTimeMillis());

                Timber.i("CALLING SERVICE FOR POSTPURCHASE id:%s", product.id());
                // As with loans, a null product throws here, inside fetchCheck.
                mLendService.postPurchase(product.id())
                        .lift(new ResponseOperator<LoanProduct, Void>(builder.build()))
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ResourceSubscriber<>(purchaseState));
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
        // Names are listed in PARAM.values() order. A key stored with a null value counts as
        // present.
        List<String> result = new ArrayList<String>();
        for (PARAM param : PARAM.values()) {
            if (!mParamHash.containsKey(param.name())) {
                result.add(param.name());
            }
        }
        return result;
    }


    // INTERNAL CLASSES ----------------------------------------------------------------------------
    // INTERNAL CLASSES ----------------------------------------------------------------------------

    private class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Values are read from mParamHash on every request, so setParam changes to authToken,
            // msisdn, packageName, userAgent, acceptLanguage or apiVersion apply to the next
            // request without calling makeService. Timezone is the device default zone ID at the
            // time of the request.
            return chain.proceed(chain.request().newBuilder()
                    .addHeader("Package", mParamHash.get(PARAM.packageName.name()))
                    .addHeader("Accept", "application/json")
                    .addHeader("Timezone", TimeZone.getDefault().getID())
                    .addHeader("Accept-Language", mParamHash.get(PARAM.acceptLanguage.name()))
                    .removeHeader("User-Agent")
                    .header("User-Agent", mParamHash.get(PARAM.userAgent.name()))
                    .addHeader("Authorization", mParamHash.get(PARAM.authToken.name()))
                    .addHeader("Msisdn", mParamHash.get(PARAM.msisdn.name()))
                    .addHeader("Api-Version", mParamHash.get(PARAM.apiVersion.name()))
                    .build());
        }
    }

}
