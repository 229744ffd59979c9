/*
 * Serves the same lending interface offline, from canned data and without calling a server. Read
 * methods parse JSON from raw Android resources with LendGson and emit one HTTP 200 response.
 * Action methods emit an empty HTTP 201 through dummyResponse. Every Observable is built with
 * Observable.create, so its work, resource reads included, runs again for each subscriber on the
 * subscribing thread. Arguments such as loanId and freshOnly have no effect. Product categories
 * come back unfiltered, whereas LendDaoApi keeps only the first credit category.
 */
package com.dorvetec.lend.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dorvetec.api.model.ApiClients;
import com.dorvetec.api.model.CachedResponse;
import com.dorvetec.lend.R;
import com.dorvetec.lend.data.LendModels.Account;
import com.dorvetec.lend.data.LendModels.Balance;
import com.dorvetec.lend.data.LendModels.BalanceDetails;
import com.dorvetec.lend.data.LendModels.ProductCategory;
import com.dorvetec.lend.data.LendModels.Transaction;
import com.dorvetec.lend.util.LendGson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import timber.log.Timber;

public class LendDaoDemo implements LendDaoInterface {
    final private Context mAppContext;

    /**
     * Once set by getLendAuthService(String), later calls return this same Observable, whatever
     * baseUrl they pass.
     */
    private Observable<LendService> mLendAuthService = null;

    public LendDaoDemo(Context context) {
        // Keeps only the application context, so this object does not hold on to a shorter-lived
        // Activity context.
        mAppContext = context.getApplicationContext();
    }

    /**
     * Emits exactly one response with the given code and a null body, then completes. Each
     * subscription creates a new response object.
     */
    private Observable<CachedResponse<Void>> dummyResponse(final int code) {

        return Observable.create(new Observable.OnSubscribe<CachedResponse<Void>>() {
            @Override
            public void call(Subscriber<? super CachedResponse<Void>> subscriber) {
                CachedResponse<Void> response = new CachedResponse<>();
                response.httpCode = code;
                response.body = null;
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    private Observable<LendService> getLendAuthService(final String baseUrl) {
        Timber.d("NET getBankAuthService()");
        // The null check is repeated inside the class lock so that two threads racing on first use
        // create the Observable only once.
        if (mLendAuthService == null) {
            synchronized (LendDaoDemo.class) {
                if (mLendAuthService == null) {
                    // replay(1).autoConnect() connects upstream on the first subscriber and
                    // replays the last built service to later ones, so the Retrofit setup is not
                    // repeated per subscriber. first() completes each subscriber after that one
                    // service.
                    mLendAuthService = ApiClients.getAuthClient().map(new Func1<OkHttpClient, LendService>() {
                        @Override
                        public LendService call(OkHttpClient client) {
                            Timber.d("NET getBankNonAuthService() - create okHttpClient");

                            final GsonConverterFactory
                                    gsonConverterFactory =
                                    GsonConverterFactory.create(LendGson.gson());
                            // Uses the baseUrl of the call that first created the field; Retrofit
                            // rejects a null or malformed URL here.
                            final Retrofit retrofit = new Retrofit.Builder()
                                    .baseUrl(baseUrl)
                                    .addConverterFactory(gsonConverterFactory)
                                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                    .client(client).build();

                            return retrofit.create(LendService.class);
                        }
                    }).replay(1).autoConnect().first();
                }
            }
        }
        return mLendAuthService;
    }

    @Override
    public Observable<CachedResponse<Void>> expireMsisdn() {
        // HTTP_CREATED is 201; the body stays null as with every dummyResponse.
        return dummyResponse(HttpURLConnection.HTTP_CREATED);
    }

    @Override
    public Observable<CachedResponse<Account>> getAccount() {
        return Observable.create(new Observable.OnSubscribe<CachedResponse<Account>>() {
            @Override
            public void call(Subscriber<? super CachedResponse<Account>> subscriber) {
                Timber.d("Generating demo Account");
                CachedResponse<Account> response = new CachedResponse<>();
                // The status is set to 200 before parsing. Gson returns null for an empty
                // resource, so such a file still yields a success with a null body.
                response.httpCode = HttpURLConnection.HTTP_OK;
                final InputStream
                        inputStream =
                        mAppContext.getResources().openRawResource(R.raw.demo_account);
                // try-with-resources closes the reader chain down to the raw stream. Gson's parse
                // errors are unchecked exceptions, so the IOException handler does not catch them.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    response.body = LendGson.gson().fromJson(reader, Account.class);
                } catch (IOException e) {
                    // Only the close can fail here, after the whole resource is read.
                    Timber.w(e, "Closing demo_account failed");
                }
                // Emitted after the catch, so a failed close still delivers the parsed body.
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<CachedResponse<List<BalanceDetails>>> getBalanceDetails() {
        return Observable.create(new Observable.OnSubscribe<CachedResponse<List<BalanceDetails>>>() {
            @Override
            public void call(Subscriber<? super CachedResponse<List<BalanceDetails>>> subscriber) {
                CachedResponse<List<BalanceDetails>> response = new CachedResponse<>();
                response.httpCode = HttpURLConnection.HTTP_OK;
                final InputStream
                        inputStream =
                        mAppContext.getResources().openRawResource(R.raw.demo_balancedetailslist_empty);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    // The anonymous TypeToken subclass keeps the full List<BalanceDetails> type,
                    // which a plain class literal would lose to erasure, so Gson builds
                    // BalanceDetails elements.
                    Type listType = new TypeToken<List<BalanceDetails>>() {}.getType();
                    response.body = LendGson.gson().fromJson(reader, listType);
                } catch (IOException e) {
                    Timber.w(e, "Closing demo_balancedetailslist_empty failed");
                }
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<CachedResponse<Map<String, Balance>>> getBalanceMap() {
        return Observable.create(new Observable.OnSubscribe<CachedResponse<Map<String, Balance>>>() {
            @Override
            public void call(Subscriber<? super CachedResponse<Map<String, Balance>>> subscriber) {
                Timber.d("Generating demo Account");
                // Parses into a list response first and then reshapes it, as
                // LendDaoApi.getBalanceMap does but without its 2xx and body checks.
                CachedResponse<List<Balance>> listResponse = new CachedResponse<>();
                listResponse.httpCode = HttpURLConnection.HTTP_OK;
                final InputStream
                        inputStream =
                        mAppContext.getResources().openRawResource(R.raw.demo_balances);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    Type listType = new TypeToken<List<Balance>>() {}.getType();
                    listResponse.body = LendGson.gson().fromJson(reader, listType);
                } catch (IOException e) {
                    Timber.w(e, "Closing demo_balances failed");
                }

                CachedResponse<Map<String, Balance>> mapResponse = new CachedResponse<>();
                // error and timestamp come from a list response that never sets them, so they keep
                // whatever a new CachedResponse holds.
                mapResponse.httpCode = listResponse.httpCode;
                mapResponse.error = listResponse.error;
                mapResponse.timestamp = listResponse.timestamp;
                Map<String, Balance> balanceMap = new HashMap<>();
                for (Balance balance : listResponse.body) {
                    // A later balance with the same category replaces the earlier entry in the
                    // map.
                    balanceMap.put(balance.category(), balance);
                }
                mapResponse.body = balanceMap;
                subscriber.onNext(mapResponse);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<CachedResponse<Void>> getLoan(String loanId) {
        // loanId is not read; every loan request reports 201 with a null body.
        return dummyResponse(HttpURLConnection.HTTP_CREATED);
    }

    @Override
    public Observable<CachedResponse<List<ProductCategory>>> getProductCategories(boolean freshOnly) {
        // freshOnly is not read; every subscription rereads and reparses the resource.
        return Observable.create(new Observable.OnSubscribe<CachedResponse<List<ProductCategory>>>() {
            @Override
            public void call(Subscriber<? super CachedResponse<List<ProductCategory>>> subscriber) {
                CachedResponse<List<ProductCategory>> response = new CachedResponse<>();
                response.httpCode = HttpURLConnection.HTTP_OK;
                final InputStream
                        inputStream =
                        mAppContext.getResources().openRawResource(R.raw.demo_productcategorylist_tune);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    Type listType = new TypeToken<List<ProductCategory>>() {}.getType();
                    // Every category in the resource is returned, with no "credit" filter as in
                    // LendDaoApi.
                    response.body = LendGson.gson().fromJson(reader, listType);
                } catch (IOException e) {
                    Timber.w(e, "Closing demo_productcategorylist_tune failed");
                }
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<CachedResponse<List<Transaction>>> getTransactions() {
        return Observable.create(new Observable.OnSubscribe<CachedResponse<List<Transaction>>>() {
            @Override
            public void call(Subscriber<? super CachedResponse<List<Transaction>>> subscriber) {
                CachedResponse<List<Transaction>> response = new CachedResponse<>();
                response.httpCode = HttpURLConnection.HTTP_OK;
                final InputStream
                        inputStream =
                        mAppContext.getResources().openRawResource(R.raw.demo_transactionlist);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    Type listType = new TypeToken<List<Transaction>>() {}.getType();
                    response.body = LendGson.gson().fromJson(reader, listType);
                } catch (IOException e) {
                    Timber.w(e, "Closing demo_transactionlist failed");
                }
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<CachedResponse<Void>> postPoints() {
        return dummyResponse(HttpURLConnection.HTTP_CREATED);
    }

    @Override
    public Observable<CachedResponse<Void>> repayLoan() {
        return dummyResponse(HttpURLConnection.HTTP_CREATED);
    }

    @Override
    public Observable<CachedResponse<Void>> triggerLowBalance() {
        return dummyResponse(HttpURLConnection.HTTP_CREATED);
    }
}
