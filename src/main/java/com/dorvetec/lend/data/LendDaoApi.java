/*
 * Fetches lending data over HTTP through a Retrofit LendService and returns each result as an
 * RxJava Observable of CachedResponse. Every public endpoint follows the same path. It starts from
 * the service Observable that getLendAuthService holds, flatMaps into one LendService call, turns
 * the Retrofit Response into a CachedResponse with ResponseMapper, and ends with
 * ResponseTransformers.defaults(). Product categories take a different route: the constructor
 * wraps the private fetch in a SimpleCache, and the public getter loads from that cache and
 * delivers on the Android main thread. getBalanceMap reshapes the list body into a map keyed by
 * category before the default transformers run.
 */
package com.dorvetec.lend.data;

import com.dorvetec.api.model.ApiClients;
import com.dorvetec.api.model.CachedResponse;
import com.dorvetec.api.model.SimpleCache;
import com.dorvetec.api.transform.ResponseMapper;
import com.dorvetec.api.transform.ResponseTransformers;
import com.dorvetec.lend.data.LendModels.Account;
import com.dorvetec.lend.data.LendModels.Balance;
import com.dorvetec.lend.data.LendModels.BalanceDetails;
import com.dorvetec.lend.data.LendModels.ProductCategory;
import com.dorvetec.lend.data.LendModels.Transaction;
import com.dorvetec.lend.util.LendGson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import timber.log.Timber;

public class LendDaoApi implements LendDaoInterface {

    /**
     * Read by the service factory inside getLendAuthService each time it builds a Retrofit
     * instance, so it is set first thing in the constructor.
     */
    final private String mApiBaseUrl;
    /**
     * Built on first use by getLendAuthService and then returned to every endpoint of this
     * instance.
     */
    private Observable<LendService> mLendAuthService = null;
    
    /**
     * Created once in the constructor around the private product-category fetch;
     * getProductCategories(boolean) reads from it.
     */
    private SimpleCache<List<LendModels.ProductCategory>> sProductListCache;

    public LendDaoApi(String apiBaseUrl) {
        // Locks on the class object, the same lock getLendAuthService takes, so construction and
        // the first service creation do not interleave across instances.
        synchronized (LendDaoApi.class) {
            mApiBaseUrl = apiBaseUrl;

            // getProductCategories() only assembles an Observable chain here; the LendService call
            // inside its flatMap runs only when something subscribes through the cache.
            sProductListCache = new SimpleCache<>(getProductCategories());
        }
    }

    /**
     * Maps each OkHttpClient that ApiClients.getAuthClient() emits to a Retrofit-backed
     * LendService. LendGson handles the JSON, and the RxJava call adapter lets LendService methods
     * return Observables.
     */
    private Observable<LendService> getLendAuthService() {
        Timber.d("NET getBankAuthService()");
        if (mLendAuthService == null) {
            synchronized (LendDaoApi.class) {
                // The null check is repeated inside the lock so that two threads which both saw
                // null on their first call build the Observable only once.
                if (mLendAuthService == null) {
                    mLendAuthService = ApiClients.getAuthClient().map(new Func1<OkHttpClient, LendService>() {
                        @Override
                        public LendService call(OkHttpClient client) {
                            Timber.d("NET getBankNonAuthService() - create okHttpClient mApiBaseUrl:%s", mApiBaseUrl);

                            final GsonConverterFactory
                                    gsonConverterFactory =
                                    GsonConverterFactory.create(LendGson.gson());
                            // Retrofit's baseUrl rejects a null or malformed URL, so a bad
                            // constructor argument surfaces here when a subscriber triggers the
                            // map, not at construction.
                            final Retrofit retrofit = new Retrofit.Builder()
                                    .baseUrl(mApiBaseUrl)
                                    .addConverterFactory(gsonConverterFactory)
                                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                    .client(client).build();

                            return retrofit.create(LendService.class);
                        }
                    });
                }
            }
        }
        return mLendAuthService;
    }

    @Override
    public Observable<CachedResponse<Void>> expireMsisdn() {
        // Void body type: only the status code, error and timestamp of the CachedResponse carry
        // information for this call.
        return getLendAuthService()
                .flatMap(new Func1<LendService, Observable<Response<Void>>>() {
                    @Override
                    public Observable<Response<Void>> call(LendService service) {
                        return service.expireMsisdn();
                    }
                })
                .compose(new ResponseMapper<Void>())
                .compose(ResponseTransformers.<Void>defaults());
    }

    @Override
    public Observable<CachedResponse<Account>> getAccount() {
        return getLendAuthService()
                .flatMap(new Func1<LendService, Observable<Response<Account>>>() {
                    @Override
                    public Observable<Response<Account>> call(LendService service) {
                        // Same chain as expireMsisdn, with Account as the body type that
                        // ResponseMapper and defaults() carry through.
                        return service.getAccount();
                    }
                })
                .compose(new ResponseMapper<Account>())
                .compose(ResponseTransformers.<Account>defaults());
    }

    @Override
    public Observable<CachedResponse<List<BalanceDetails>>> getBalanceDetails() {
        return getLendAuthService()
                .flatMap(new Func1<LendService, Observable<Response<List<BalanceDetails>>>>() {
                    @Override
                    public Observable<Response<List<BalanceDetails>>> call(LendService service) {
                        return service.getBalanceDetails();
                    }
                })
                .compose(new ResponseMapper<List<BalanceDetails>>())
                .compose(ResponseTransformers.<List<BalanceDetails>>defaults());
    }

    @Override
    public Observable<CachedResponse<Map<String, Balance>>> getBalanceMap() {
        // Calls the list endpoint getBalances. The map conversion sits between ResponseMapper and
        // defaults(), so the default transformers see the map-typed response.
        return getLendAuthService()
                .flatMap(new Func1<LendService, Observable<Response<List<Balance>>>>() {
                    @Override
                    public Observable<Response<List<Balance>>> call(LendService service) {
                        return service.getBalances();
                    }
                })
                .compose(new ResponseMapper<List<Balance>>())
                .map(new Func1<CachedResponse<List<Balance>>, CachedResponse<Map<String, Balance>>>() {
                    @Override
                    public CachedResponse<Map<String, Balance>> call(CachedResponse<List<Balance>> listCachedResponse) {
                        Timber.d(" Convert Balance to MAP: %d", listCachedResponse.httpCode);
                        CachedResponse<Map<String, Balance>>
                                mapResponse =
                                new CachedResponse<Map<String, Balance>>();
                        // Status, error and timestamp are copied so the map response reports the
                        // same outcome as the list response it came from.
                        mapResponse.httpCode = listCachedResponse.httpCode;
                        mapResponse.error = listCachedResponse.error;
                        mapResponse.timestamp = listCachedResponse.timestamp;

                        // Only a 2xx code with a non-null body fills the map. For example,
                        // httpCode 404 yields a response whose body stays unset while the code and
                        // error still pass through.
                        if (mapResponse.httpCode >= 200 && mapResponse.httpCode < 300) {
                            if (listCachedResponse.body != null) {
                                Map<String, Balance> balanceMap = new HashMap<>();
                                for (Balance balance : listCachedResponse.body) {
                                    // Keyed by category(). If two balances share a category, the
                                    // later one in the list replaces the earlier. For example,
                                    // [core 5, due 2] becomes {core=5, due=2}.
                                    balanceMap.put(balance.category(), balance);
                                }
                                mapResponse.body = balanceMap;
                            }
                        }

                        return mapResponse;
                    }
                })
                .compose(ResponseTransformers.<Map<String, Balance>>defaults());
    }

    @Override
    public Observable<CachedResponse<Void>> getLoan(final String loanId) {
        return getLendAuthService()
                .flatMap(new Func1<LendService, Observable<Response<Void>>>() {
                    @Override
                    public Observable<Response<Void>> call(LendService service) {
                        // loanId is captured as a final variable by the anonymous Func1 and passed
                        // on when the service emits.
                        return service.getLoan(loanId);
                    }
                })
                .compose(new ResponseMapper<Void>())
                .compose(ResponseTransformers.<Void>defaults());
    }

    private Observable<CachedResponse<List<ProductCategory>>> getProductCategories() {
        // Source for sProductListCache only. Unlike the public endpoints, this chain applies no
        // ResponseTransformers.defaults() and no observeOn.
        return getLendAuthService()
                .flatMap(new Func1<LendService, Observable<Response<List<ProductCategory>>>>() {
                    @Override
                    public Observable<Response<List<ProductCategory>>> call(LendService service) {
                        return service.getProductCategories();
                    }
                })
                .compose(new ResponseMapper<List<ProductCategory>>())
                .map(new Func1<CachedResponse<List<ProductCategory>>, CachedResponse<List<ProductCategory>>>() {
                    @Override
                    public CachedResponse<List<ProductCategory>> call(CachedResponse<List<ProductCategory>> listResponse) {
                        // keep only the first "credit" category, if there is one
                        if (listResponse.isSuccessful()) {
                            // Capacity 1 because the loop adds at most one category before it
                            // breaks.
                            List<ProductCategory> productCategories = new ArrayList<>(1);
                            for (ProductCategory productCategory : listResponse.body) {
                                if (productCategory.category().equals("credit")) {
                                    productCategories.add(productCategory);
                                    // The body is replaced only when a match is found, so with no
                                    // "credit" entry the full original list is returned. For
                                    // example, [savings, credit, credit] becomes a list holding
                                    // just the first credit.
                                    listResponse.body = productCategories;
                                    break;
                                }
                            }
                        }
                        // Returns the same response object it received, with its body possibly
                        // mutated.
                        return listResponse;
                    }
                });
    }

    @Override
    public Observable<CachedResponse<List<ProductCategory>>> getProductCategories(boolean freshOnly) {
        // freshOnly goes straight to SimpleCache.load. observeOn moves delivery of each emitted
        // item to the Android main thread, whatever thread the request ran on.
        return sProductListCache.load(freshOnly).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CachedResponse<List<Transaction>>> getTransactions() {
        return getLendAuthService()
                .flatMap(new Func1<LendService, Observable<Response<List<Transaction>>>>() {
                    @Override
                    public Observable<Response<List<Transaction>>> call(LendService service) {
                        return service.getTransactions();
                    }
                })
                .compose(new ResponseMapper<List<Transaction>>())
                .compose(ResponseTransformers.<List<Transaction>>defaults());
    }

    @Override
    public Observable<CachedResponse<Void>> postPoints() {
        return getLendAuthService()
                .flatMap(new Func1<LendService, Observable<Response<Void>>>() {
                    @Override
                    public Observable<Response<Void>> call(LendService service) {
                        return service.postPoints();
                    }
                })
                .compose(new ResponseMapper<Void>())
                .compose(ResponseTransformers.<Void>defaults());
    }

    @Override
    public Observable<CachedResponse<Void>> repayLoan() {
        return getLendAuthService()
                .flatMap(new Func1<LendService, Observable<Response<Void>>>() {
                    @Override
                    public Observable<Response<Void>> call(LendService service) {
                        return service.repayLoan();
                    }
                })
                .compose(new ResponseMapper<Void>())
                .compose(ResponseTransformers.<Void>defaults());
    }

    @Override
    public Observable<CachedResponse<Void>> triggerLowBalance() {
        return getLendAuthService()
                .flatMap(new Func1<LendService, Observable<Response<Void>>>() {
                    @Override
                    public Observable<Response<Void>> call(LendService service) {
                        return service.triggerLowBalance();
                    }
                })
                .compose(new ResponseMapper<Void>())
                .compose(ResponseTransformers.<Void>defaults());
    }
}
