package com.dorvetec.api.model;

import static java.net.HttpURLConnection.HTTP_OK;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.text.TextUtils;

import com.dorvetec.api.R;
import com.dorvetec.api.model.ApiModels.AnalyticsEvent;
import com.dorvetec.api.model.ApiModels.KeyValue;
import com.dorvetec.api.model.ApiModels.Msisdn;
import com.dorvetec.api.model.ApiModels.Profile;
import com.dorvetec.api.util.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Offline ResourceRepository. Token, sms and profile requests are answered from bundled raw JSON,
 * and payment and analytics calls do nothing.
 */
public class DemoRepoApi implements ResourceRepository {
    private Context context;
    private Map<String, String> params;
    private boolean clientReady;

    private android.arch.lifecycle.n<Resource<Void, Msisdn>> tokenState;
    private android.arch.lifecycle.n<Resource<Void, Msisdn>> smsState;
    private android.arch.lifecycle.n<Resource<Void, Profile>> profileState;
    private android.arch.lifecycle.n<Resource<KeyValue, Void>> paymentState;
    private android.arch.lifecycle.n<Resource<Void, Void>> prefetchState;

    private volatile String demoMsisdn;

    public DemoRepoApi(Context context){
        this.context = context.getApplicationContext();

        this.params = new HashMap<>();
        this.demoMsisdn = "unset";
        clientReady = false;

        tokenState = new android.arch.lifecycle.n<>();
        smsState = new android.arch.lifecycle.n<>();
        profileState = new android.arch.lifecycle.n<>();
        paymentState = new android.arch.lifecycle.n<>();
        prefetchState = new android.arch.lifecycle.n<>();

        // Same default API version as the live client.
        setHeader(HeaderKey.apiVersion, "2");     // TODO: make the default version a param

        // instantiate all the LiveData's with an initial resource
        tokenState.b(Resource.<Void, Msisdn>newBuilder().build());
        smsState.b(Resource.<Void, Msisdn>newBuilder().build());
        profileState.b(Resource.<Void, Profile>newBuilder().build());
        paymentState.b(Resource.<KeyValue, Void>newBuilder().build());
        prefetchState.b(Resource.<Void, Void>newBuilder().build());
    }

    @Override
    public void setHeader(HeaderKey key, String value) {
        params.remove(key.name());
        if (value != null) {
            params.put(key.name(), value);
        }
    }


// commands

    @Override
    public void setUserAgent(String msisdn, String token) {
        demoMsisdn = msisdn;
        // Both the token and sms flows load R.raw.demo_token parsed as Msisdn, and store no key.
        Runnable getToken = buildDemoTask(1000L, R.raw.demo_token, tokenState,null, Msisdn.class);
        this.fetchIfNeeded(tokenState, getToken, true, 0);
    }

    @Override
    public void putHeader(String msisdn, String code) {
        demoMsisdn = msisdn;
        Runnable getToken = buildDemoTask(1000L, R.raw.demo_token, smsState,null, Msisdn.class);
        this.fetchIfNeeded(smsState, getToken, true, 0);
    }

    @Override
    public void setApiVersion(String msisdn) {
        demoMsisdn = msisdn;
        // Profile data is R.raw.demo_code parsed as Profile.
        Runnable getProfile = buildDemoTask(1500L, R.raw.demo_code, profileState,null, Profile.class);
        this.fetchIfNeeded(profileState, getProfile, true, 0);
    }


    @Override
    public LiveData<Resource<Void, Msisdn>> observeMsisdn() {
        return tokenState;
    }

    @Override
    public LiveData<Resource<String, Msisdn>> observeMsisdnByQuery() {
        return null;
    }

    @Override
    public LiveData<Resource<Void, Profile>> observeProfile() {
        return profileState;
    }

    @Override
    public void putPreference(String key, String token) {
        noop();
    }

    @Override
    public void logEvent(AnalyticsEvent anEvent) {
        noop();
    }

    // answers with a bundled raw JSON resource instead of calling the server
    private <Q, R> Runnable buildDemoTask(long delay, Integer resourceId, final android.arch.lifecycle.n<Resource<Q, R>> state, Q key, Type messageType) {
        return new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();

                Resource.ResourceBuilder<Q, R> retval;

                // The resource is built directly as DONE with HTTP 200. requestedAt and updatedAt
                // both hold the current time.
                retval = Resource.newBuilder();
                retval.setCode(HTTP_OK);
                retval.setState(Resource.ResourceState.DONE);
                retval.setRequestedAt(now);
                retval.setUpdatedAt(System.currentTimeMillis());
                retval.setKey(key);

                // With a null resourceId, the DONE resource carries no data. Otherwise Gson reads
                // the whole raw file into messageType, and malformed JSON throws out of run().
                if (resourceId != null){
                    InputStream inputStream = context.getResources().openRawResource(resourceId);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    retval.setData(JsonParser.getGson().fromJson(bufferedReader, messageType));
                }
                state.a(retval.build());
            }
        };
    }

    /**
     * Unlike the live client, every HeaderKey counts here, required or not, so demo requests wait
     * until all headers are set.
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

    /**
     * Same gating as JuvoRepoApi.fetchIfNeeded. Missing headers park the state in
     * WAITING_FOR_INIT, FETCHING drops the call, DONE reruns when forced or stale, and error
     * states rerun with their error data kept.
     */
    @SuppressWarnings("unchecked")
    private synchronized  <Q,R> void fetchIfNeeded(android.arch.lifecycle.n<Resource<Q,R>> state, Runnable backgroundTask, boolean forceRequest, long staleCutoff){
        Resource.ResourceBuilder<Q,R> retval = Resource.newBuilder();
        Resource<Q,R> resource;
        boolean isStale;
        long staleDiff;

        resource = state.a();

        e.a.a_2.a("~~~~~~~~~~~   JuvoRepoApi fetchCheck() current state:%s", resource.getState());
        switch (resource.getState()) {
            case NEW:
            case WAITING_FOR_INIT: {
                List<String> missingParams = missingParams();
                if (!missingParams.isEmpty()) {
                    e.a.a_2.c("~~~~~~~~~~ missingParams:  %s", TextUtils.join(",", missingParams));
                    retval.setState(Resource.ResourceState.WAITING_FOR_INIT);
                    state.b(retval.build());
                    return;
                } else {
                    if (clientReady) {
                        createClient();
                    }

                    retval.setState(Resource.ResourceState.FETCHING);
                    state.b(retval.build());
                    break;
                }
            }
            case DONE: {
                staleDiff = System.currentTimeMillis() - resource.getUpdatedAt();
                // A staleCutoff of 0 never marks a resource stale, and every caller here passes
                // forceRequest true anyway.
                isStale = staleCutoff != 0 && staleDiff > staleCutoff;
                if (forceRequest || isStale) {
                    // fall through to FETCHING the resource
                    break;
                }
                return;
            }
            case FETCHING: {
                e.a.a_2.c("~~~~~~~ already FETCHING");
                return;
            }

            //*** these states need "retry" or "todo" methods"
            case PREFETCH:
            case ERROR_NO_NETWORK:
            case ERROR_SERVER:
            case INVALID: {
                retval.setErrorData(resource.getErrorData());
                retval.setFailedAt(resource.getFailedAt());
                retval.setState(Resource.ResourceState.FETCHING);
                state.b(retval.build());
                // fall through to FETCHING the resource
                break;
            }
            default:
                return;
        }

        backgroundTask.run();
    }

    private void noop(){
        return;
    }

    /**
     * Builds no client; it only sets clientReady.
     */
    public void createClient() {
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(JsonParser.getGson());
        clientReady = true;
        noop();
    }
}
