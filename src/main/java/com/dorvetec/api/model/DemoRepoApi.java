/*
 * Serves the repository calls offline from bundled JSON instead of a server. Each login or
 * verification call records the number, builds a task that reads one raw resource with the shared
 * Gson instance and posts a DONE resource, then hands that task to fetchIfNeeded. fetchIfNeeded
 * holds each LiveData's current state and decides whether the task runs: it parks the request
 * while any header key is missing, drops it while one is already FETCHING, and otherwise marks it
 * FETCHING and runs it at once. Device registration and analytics calls do nothing.
 */
package com.dorvetec.api.model;

import static java.net.HttpURLConnection.HTTP_OK;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.dorvetec.api.R;
import com.dorvetec.api.model.Models.AnalyticsEvent;
import com.dorvetec.api.model.Models.KeyValue;
import com.dorvetec.api.model.Models.Msisdn;
import com.dorvetec.api.model.Models.Profile;
import com.dorvetec.api.util.GsonProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

/**
 * Offline ResourceRepository. Token, sms and profile requests are answered from bundled raw JSON,
 * and device registration and analytics calls do nothing.
 */
public class DemoRepoApi implements ResourceRepository {
    /**
     * The application context is kept and used only to open raw resources.
     */
    private Context context;
    /**
     * Header values keyed by HeaderKey name; fetchIfNeeded goes ahead only once every HeaderKey
     * has an entry here.
     */
    private Map<String, String> params;
    private boolean clientReady;

    /**
     * Each LiveData holds the state of one request kind and gets an empty built Resource in the
     * constructor, so fetchIfNeeded's getValue() never returns null.
     */
    private MutableLiveData<Resource<Void, Msisdn>> tokenState;
    private MutableLiveData<Resource<Void, Msisdn>> smsState;
    private MutableLiveData<Resource<Void, Profile>> profileState;
    private MutableLiveData<Resource<KeyValue, Void>> deviceState;
    private MutableLiveData<Resource<Void, Void>> eventState;

    private volatile String demoMsisdn;

    public DemoRepoApi(Context context){
        this.context = context.getApplicationContext();

        this.params = new HashMap<>();
        this.demoMsisdn = "unset";
        clientReady = false;

        tokenState = new MutableLiveData<>();
        smsState = new MutableLiveData<>();
        profileState = new MutableLiveData<>();
        deviceState = new MutableLiveData<>();
        eventState = new MutableLiveData<>();

        // apiVersion gets a default here; every other HeaderKey must be set through setHeader
        // before a fetch can leave WAITING_FOR_INIT.
        setHeader(HeaderKey.apiVersion, "2");     // TODO: make the default version a param

        // instantiate all the LiveData's with an initial resource
        tokenState.setValue(Resource.<Void, Msisdn>newBuilder().build());
        smsState.setValue(Resource.<Void, Msisdn>newBuilder().build());
        profileState.setValue(Resource.<Void, Profile>newBuilder().build());
        deviceState.setValue(Resource.<KeyValue, Void>newBuilder().build());
        eventState.setValue(Resource.<Void, Void>newBuilder().build());
    }

    @Override
    public void setHeader(HeaderKey key, String value) {
        // Removing first makes a null value clear the key, and later fetches then park in
        // WAITING_FOR_INIT until it is set again.
        params.remove(key.name());
        if (value != null) {
            params.put(key.name(), value);
        }
    }


// commands

    @Override
    public void loginWithToken(String msisdn, String token) {
        demoMsisdn = msisdn;
        // forceRequest true with a zero cutoff means a DONE token resource is read again on every
        // call.
        Runnable getToken = buildDemoTask(1000L, R.raw.demo_token, tokenState,null, Msisdn.class);
        this.fetchIfNeeded(tokenState, getToken, true, 0);
    }

    @Override
    public void loginWithCode(String msisdn, String code) {
        demoMsisdn = msisdn;
        // Code login reads the same demo_token resource as token login but writes into smsState.
        Runnable getToken = buildDemoTask(1000L, R.raw.demo_token, smsState,null, Msisdn.class);
        this.fetchIfNeeded(smsState, getToken, true, 0);
    }

    @Override
    public void requestVerification(String msisdn) {
        demoMsisdn = msisdn;
        // Verification parses demo_code as a Profile and publishes it through profileState, which
        // observeVerification returns.
        Runnable getProfile = buildDemoTask(1500L, R.raw.demo_code, profileState,null, Profile.class);
        this.fetchIfNeeded(profileState, getProfile, true, 0);
    }


    @Override
    public LiveData<Resource<Void, Msisdn>> observeTokenLogin() {
        return tokenState;
    }

    @Override
    public LiveData<Resource<String, Msisdn>> observeCodeLogin() {
        return null;
    }

    @Override
    public LiveData<Resource<Void, Profile>> observeVerification() {
        return profileState;
    }

    @Override
    public void registerDevice(String key, String token) {
        noop();
    }

    @Override
    public void logEvent(AnalyticsEvent anEvent) {
        noop();
    }

    // answers with a bundled raw JSON resource instead of calling the server
    private <Q, R> Runnable buildDemoTask(long delay, Integer resourceId, final MutableLiveData<Resource<Q, R>> state, Q key, Type messageType) {
        // run() does its work on whichever thread calls it; fetchIfNeeded calls it directly while
        // holding its lock, and postValue hands the result to the main thread.
        return new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();

                Resource.ResourceBuilder<Q, R> retval;

                retval = Resource.newBuilder();
                retval.setCode(HTTP_OK);
                retval.setState(Resource.ResourceState.DONE);
                retval.setRequestedAt(now);
                retval.setUpdatedAt(System.currentTimeMillis());
                retval.setKey(key);

                // With a null resourceId the posted resource is DONE with HTTP_OK but carries no
                // data.
                if (resourceId != null){
                    InputStream inputStream = context.getResources().openRawResource(resourceId);
                    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                        retval.setData(GsonProvider.getInstance().fromJson(bufferedReader, messageType));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                state.postValue(retval.build());
            }
        };
    }

    /**
     * Every HeaderKey counts here, not only required ones; if only apiVersion has been set, every
     * other key name is returned.
     */
    private List<String> missingParams(){
        List<String> retval = new ArrayList<>();
        for (HeaderKey k : HeaderKey.values()) {
            if (!params.containsKey(k.name())) {
                retval.add(k.name());
            }
        }
        return retval;
    }

    @SuppressWarnings("unchecked")
    private synchronized  <Q,R> void fetchIfNeeded(MutableLiveData<Resource<Q,R>> state, Runnable backgroundTask, boolean forceRequest, long staleCutoff){
        Resource.ResourceBuilder<Q,R> retval = Resource.newBuilder();
        Resource<Q,R> resource;
        boolean isStale;
        long staleDiff;

        resource = state.getValue();

        Timber.d("~~~~~~~~~~~   JuvoRepoApi fetchCheck() current state:%s", resource.getState());
        switch (resource.getState()) {
            case NEW:
            case WAITING_FOR_INIT: {
                List<String> missingParams = missingParams();
                // Any missing key parks the resource in WAITING_FOR_INIT and the task is not run.
                if (!missingParams.isEmpty()) {
                    Timber.w("~~~~~~~~~~ missingParams:  %s", TextUtils.join(",", missingParams));
                    retval.setState(Resource.ResourceState.WAITING_FOR_INIT);
                    state.setValue(retval.build());
                    return;
                } else {
                    if (clientReady) {
                        createClient();
                    }

                    retval.setState(Resource.ResourceState.FETCHING);
                    state.setValue(retval.build());
                    break;
                }
            }
            case DONE: {
                // Example: updatedAt 6000 ms ago with staleCutoff 5000 gives isStale true; a
                // cutoff of 0 disables the staleness check.
                staleDiff = System.currentTimeMillis() - resource.getUpdatedAt();
                isStale = staleCutoff != 0 && staleDiff > staleCutoff;
                if (forceRequest || isStale) {
                    retval.setState(Resource.ResourceState.FETCHING);
                    state.setValue(retval.build());
                    // fall through to FETCHING the resource
                    break;
                }
                return;
            }
            case FETCHING: {
                Timber.w("~~~~~~~ already FETCHING");
                return;
            }

            //*** these states need "retry" or "todo" methods"
            case PREFETCH:
            case ERROR_NO_NETWORK:
            case ERROR_SERVER:
            case INVALID: {
                // A retry keeps the earlier error data and failure time while it is FETCHING.
                retval.setErrorData(resource.getErrorData());
                retval.setFailedAt(resource.getFailedAt());
                retval.setState(Resource.ResourceState.FETCHING);
                state.setValue(retval.build());
                // fall through to FETCHING the resource
                break;
            }
            default:
                return;
        }

        // Reached only from the branches that set FETCHING; the task runs synchronously on this
        // thread.
        backgroundTask.run();
    }

    private void noop(){
        return;
    }

    public void createClient() {
        // Builds a Gson converter from the shared instance and marks the client ready; no network
        // client is created.
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(GsonProvider.getInstance());
        clientReady = true;
        noop();
    }
}
