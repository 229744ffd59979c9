/*
 * Runs the repository calls against an HTTP API through Retrofit and RxJava. Each command builds a
 * Runnable for one ApiService call and passes it to fetchIfNeeded, which checks the LiveData's
 * current state and the required headers before running it. A run lifts the call through
 * ResponseOperator, subscribes on the io scheduler and lets ResourceSubscriber publish the result
 * into that LiveData. The client is built lazily once required headers are present. Building it
 * also resubmits a device registration that was parked for missing headers. Analytics events go
 * through a queue that sends one event per drain.
 */
package com.dorvetec.api.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.dorvetec.api.model.Models.AnalyticsEvent;
import com.dorvetec.api.model.Models.EventEnvelope;
import com.dorvetec.api.model.Models.JwtToken;
import com.dorvetec.api.model.Models.KeyValue;
import com.dorvetec.api.model.Models.Msisdn;
import com.dorvetec.api.model.Models.Profile;
import com.dorvetec.api.model.ClientState.BodyLoggingInterceptor;
import com.dorvetec.api.util.GsonProvider;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class JuvoRepoApi implements ResourceRepository {
    /**
     * Header values keyed by HeaderKey name; every access goes through a synchronized method
     * because HeaderInterceptor reads them on OkHttp's threads.
     */
    private Map<String, String> params;
    /**
     * Null until createClient runs, so the request tasks may run only after fetchIfNeeded or
     * drainEventQueue has built the client.
     */
    private ApiService service;

    private MutableLiveData<Resource<Void, Msisdn>> tokenState;
    private MutableLiveData<Resource<String, Msisdn>> smsState;
    private MutableLiveData<Resource<Void, Profile>> profileState;
    private MutableLiveData<Resource<KeyValue, Void>> deviceState;
    private MutableLiveData<Resource<Void, Void>> eventState;
    /**
     * This is a concurrent queue because logEvent may add while drainEventQueue removes. Events
     * leave in arrival order.
     */
    private Queue<AnalyticsEvent> pendingEvents;

    public JuvoRepoApi() {
        this.params = new HashMap<>();
        this.pendingEvents = new ConcurrentLinkedQueue<>();
        this.service = null;
        tokenState = new MutableLiveData<>();
        smsState = new MutableLiveData<>();
        profileState = new MutableLiveData<>();
        deviceState = new MutableLiveData<>();
        eventState = new MutableLiveData<>();

        // apiVersion gets a default here; other required keys must be set by the caller before any
        // request leaves WAITING_FOR_INIT.
        setHeader(HeaderKey.apiVersion, "2");     // TODO: make the default version a param

        // instantiate all the LiveData's with an initial resource
        tokenState.setValue(Resource.<Void, Msisdn>newBuilder().build());
        smsState.setValue(Resource.<String, Msisdn>newBuilder().build());
        profileState.setValue(Resource.<Void, Profile>newBuilder().build());
        deviceState.setValue(Resource.<KeyValue, Void>newBuilder().build());
        eventState.setValue(Resource.<Void, Void>newBuilder().build());
    }

    @Override
    public synchronized void setHeader(HeaderKey key, String value) {
        // Removing first makes a null value clear the key, so a required key cleared this way
        // parks later requests again.
        params.remove(key.name());
        if (value != null) {
            params.put(key.name(), value);
        }
    }

    private synchronized boolean hasParam(String key) {
        return params.containsKey(key);
    }

    public synchronized String getParam(HeaderKey key) {
        return getParamOrDefault(key, null);
    }

    public synchronized String getParamOrDefault(HeaderKey key, String defaultValue) {
        // Keys are removed rather than stored with null, so the default is returned only for an
        // absent key.
        return params.containsKey(key.name()) ? params.get(key.name()) : defaultValue;
    }


// commands

    @Override
    public void loginWithToken(String msisdn, String token) {
        // The header is set before the fetch so the token task and later event tasks read this
        // number.
        setHeader(HeaderKey.msisdn, msisdn);
        Runnable tokenTask = buildTokenTask(token);
        fetchIfNeeded(tokenState, tokenTask, true, 0);
    }

    @Override
    public void loginWithCode(String msisdn, String code) {
        setHeader(HeaderKey.msisdn, msisdn);
        // The sms task carries the number it was given, and uses it as the resource key.
        Runnable smsTask = buildSmsTask(msisdn, code);
        fetchIfNeeded(smsState, smsTask, true, 0);
    }

    @Override
    public void requestVerification(String msisdn) {
        setHeader(HeaderKey.msisdn, msisdn);
        Runnable profileTask = buildProfileTask(msisdn);
        fetchIfNeeded(profileState, profileTask, true, 0);
    }

    @Override
    public void registerDevice(String key, String token) {
        Runnable deviceTask = buildDeviceTask(key, token);
        // fetchIfNeeded builds its WAITING_FOR_INIT resource from a fresh builder with no key,
        // which is why the pair has to be written back afterwards.
        fetchIfNeeded(deviceState, deviceTask, true, 0);
        // A registration parked for missing headers keeps its key/token pair for
        // resumeRegistration.
        Resource<KeyValue, Void> parked = deviceState.getValue();
        if (parked.getState() == Resource.ResourceState.WAITING_FOR_INIT) {
            deviceState.setValue(parked.toBuilder().setKey(KeyValue.create(key, token)).build());
        }
    }

    @Override
    public void logEvent(AnalyticsEvent anEvent) {
        // Queuing before draining means the new event is sent at once if no event request is in
        // flight.
        pendingEvents.add(anEvent);
        drainEventQueue();
    }

    @Override
    public LiveData<Resource<Void, Msisdn>> observeTokenLogin() {
        return tokenState;
    }

    @Override
    public LiveData<Resource<String, Msisdn>> observeCodeLogin() {
        return smsState;
    }

    @Override
    public LiveData<Resource<Void, Profile>> observeVerification() {
        return profileState;
    }

    @SuppressWarnings("unchecked")
    private synchronized <Q,R> void fetchIfNeeded(MutableLiveData<Resource<Q,R>> state, Runnable backgroundTask, boolean forceRequest, long staleCutoff){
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
                if (!missingParams.isEmpty()) {
                    Timber.w("~~~~~~~~~~ missingRequiredParams:  %s", TextUtils.join(",", missingParams));
                    retval.setState(Resource.ResourceState.WAITING_FOR_INIT);
                    state.setValue(retval.build());
                    return;
                } else {
                    // create the client once all required params are present
                    if (service == null) {
                        // Creating the client may resubmit a parked registration, which updates
                        // deviceState before this resource is marked FETCHING.
                        createClient();
                    }

                    retval.setState(Resource.ResourceState.FETCHING);
                    state.setValue(retval.build());
                    break;
                }
            }
            case DONE: {
                staleDiff = System.currentTimeMillis() - resource.getUpdatedAt();
                isStale = staleCutoff != 0 && staleDiff > staleCutoff;
                // Every caller here passes forceRequest true, so a DONE resource is always fetched
                // again. It is marked FETCHING first, so a call while this one is in flight is
                // dropped.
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

        // Runs on the caller's thread while the lock is held; subscribeOn moves only the network
        // call to the io scheduler.
        backgroundTask.run();
    }

    private Runnable buildTokenTask(String token){
        return new Runnable() {
            @Override
            public void run() {
                // "undef_ft" is sent as the number if no msisdn header is set.
                String msisdn = getParamOrDefault(HeaderKey.msisdn, "undef_ft");

                // A null resource is handed to ResponseOperator here, unlike the sms, profile and
                // device tasks.
                service.loginWithToken(msisdn, TokenType.token.toString(), token)
                    .lift(new ResponseOperator<>((Resource<Void, Msisdn>) null)) // should this be part of constructor?
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResourceSubscriber<>(tokenState));
            }
        };
    }

    private Runnable buildSmsTask(String msisdn, String code){
        return new Runnable() {
            @Override
            public void run() {
                Resource.ResourceBuilder retval = Resource.newBuilder();
                // The raw builder records the number as key and the request time before the call
                // is made.
                retval.setKey(msisdn)
                        .setRequestedAt(System.currentTimeMillis());

                service.loginWithCode(msisdn, TokenType.sms.name(), code)
                    .lift(new ResponseOperator<>(retval.build()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResourceSubscriber<>(smsState));
            }
        };
    }

    private Runnable buildProfileTask(final String msisdn){
        return new Runnable() {
            @Override
            public void run() {
                // fetchIfNeeded set profileState just before running this task, so getValue()
                // returns that FETCHING resource.
                service.requestVerification(msisdn)
                    .lift(new ResponseOperator<>(profileState.getValue()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResourceSubscriber<>(profileState));
            }
        };
    }

    private Runnable buildDeviceTask(final String key, final String token) {
        return new Runnable() {
            @Override
            public void run() {
                JwtToken jwtToken;

                // If the token cannot be decoded, the stack trace is printed and no request is
                // sent; deviceState is not updated here.
                try {
                    jwtToken = JwtToken.parse(token);
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return;
                }

                // The number for registration comes from the token's subject, not from the msisdn
                // header.
                String msisdn = jwtToken.getSubject();
                Resource.ResourceBuilder<KeyValue, Void> retval = Resource.newBuilder();
                // The key/token pair is kept on the resource. resumeRegistration reads it back
                // through getKey() and getValue() to resubmit.
                retval.setKey(KeyValue.create(key, token))
                        .setRequestedAt(System.currentTimeMillis());

                service.registerDevice(msisdn, token, key)
                    .lift(new ResponseOperator<>(retval.build()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResourceSubscriber<>(deviceState));
            }
        };
    }

    private Runnable buildEventTask(final AnalyticsEvent event) {
        return new Runnable() {
            @Override
            public void run() {
                // "undef_mec" is sent as the number if no msisdn header is set.
                String msisdn = getParamOrDefault(HeaderKey.msisdn, "undef_mec");
                service.postEvent(msisdn, EventEnvelope.wrap(event))
                    .lift(new ResponseOperator<>((Resource<Void, Void>) null))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResourceSubscriber<>(eventState));
            }
        };
    }

    /**
     * Sends at most one queued event per call, the oldest. Later events stay queued until a later
     * logEvent call finds the event state not FETCHING.
     */
    private void drainEventQueue(){
        // Not synchronized; it reads and writes eventState, so it must run on the main thread like
        // logEvent's callers.
        Resource<Void, Void> resource = eventState.getValue();

        Resource.ResourceBuilder<Void, Void> retval = Resource.newBuilder();
        switch (resource.getState()) {
            case NEW:
            case WAITING_FOR_INIT: {
                List<String> missingParams = missingParams();
                if (!missingParams.isEmpty()) {
                    Timber.w("~~~~~~~~~~ missingRequiredParams:  %s", TextUtils.join(",", missingParams));
                    retval.setState(Resource.ResourceState.WAITING_FOR_INIT);
                    eventState.setValue(retval.build());
                    return;
                } else {
                    // create the client once all required params are present
                    if (service == null) {
                        createClient();
                    }

                    // With all headers present but nothing queued, the state is left as it is and
                    // nothing is sent.
                    if (pendingEvents.isEmpty()) {
                        return;
                    }

                    break;
                }
            }
            // PREFETCH, DONE and the error states all send the next event if one is queued.
            case DONE:
            case PREFETCH:

            case ERROR_NO_NETWORK:
            case ERROR_SERVER:
            case INVALID: {
                if (pendingEvents.isEmpty()) {
                    return;
                }
                break;
            }

            case FETCHING: {
                Timber.w("~~~~~~~ already FETCHING");
                return;
            }
            default:
                return;
        }


        // otherwise, proceed with the queue
        retval.setState(Resource.ResourceState.FETCHING);
        eventState.setValue(retval.build());
        // remove() cannot hit an empty queue here because every branch that breaks has checked
        // isEmpty first.
        Runnable eventTask = buildEventTask(pendingEvents.remove());
        eventTask.run();
    }


// internal request lifecycle

    private enum TokenType {
        /**
         * The constant's name is sent as the token type argument, so renaming one changes the
         * request.
         */
        sms, token
    }


    private List<String> missingParams(){
        List<String> retval = new ArrayList<>();

        for (HeaderKey k : HeaderKey.values()) {
            // Only keys marked required count, so an optional key left unset never parks a
            // request.
            if (!hasParam(k.name()) && k.isRequired()) {
                retval.add(k.name());
            }
        }

        return retval;
    }

    public void createClient() {
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(GsonProvider.getInstance());
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        OkHttpClient okClient;
        Retrofit client;

        Timber.d("Create new OkHttp client");
        // Interceptors run in the order added, so the logging interceptor sees the request with
        // the added headers.
        builder.addInterceptor(new HeaderInterceptor());

        builder.addInterceptor(new BodyLoggingInterceptor("JuvoRepoApi"));

        // Connection failures are retried, and connect, read and write each time out after 60
        // seconds.
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);

        okClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL comes from the uri header value at the moment the client is built; changing
        // it later needs a new createClient call.
        retrofitBuilder.baseUrl(getParam(HeaderKey.uri));
        retrofitBuilder.addConverterFactory(gsonConverterFactory);
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        retrofitBuilder.client(okClient);

        client = retrofitBuilder.build();
        // service is assigned before resumeRegistration so the nested fetchIfNeeded finds a client
        // and does not build another.
        service = client.create(ApiService.class);
        // Calling createClient again replaces the service and checks again for a parked
        // registration.
        resumeRegistration();
    }

    /**
     * Only a registration left in WAITING_FOR_INIT is resubmitted, through registerDevice with the
     * pair stored as its key.
     */
    private void resumeRegistration(){
        // Only a registration still parked in WAITING_FOR_INIT is resubmitted; any other state is
        // left untouched.
        Resource<KeyValue, Void> resource = deviceState.getValue();
        if (resource.getState() == Resource.ResourceState.WAITING_FOR_INIT){
            KeyValue registration = resource.getKey();
            registerDevice(registration.getKey(), registration.getValue());
        }
    }

// http interceptor

    private class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Header values are read under the lock on each request, so setHeader changes apply to
            // later requests without rebuilding the client. User-Agent is removed and set to
            // replace any existing value, while the other headers are appended.
            return chain.proceed(request.newBuilder()
                    .addHeader("Package", getParam(HeaderKey.packageName))
                    .addHeader("Accept", "application/json")
                    .addHeader("Timezone", TimeZone.getDefault().getID())
                    .addHeader("Accept-Language", getParam(HeaderKey.acceptLanguage))
                    .removeHeader("User-Agent")
                    .header("User-Agent", getParam(HeaderKey.userAgent))
                    .addHeader("Api-Version", getParam(HeaderKey.apiVersion))
                    .build());
        }
    }
}
