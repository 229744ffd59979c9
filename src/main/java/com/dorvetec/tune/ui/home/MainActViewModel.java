/*
 * Keeps login and verification state for the main activity in three MediatorLiveData streams, each
 * forwarding what an API client observable emits. Each request method detaches the client's
 * observable, sends the request and attaches it again. The constructor also observes the
 * fresh-token stream without a lifecycle owner. A finished token login stores the token, rebuilds
 * the repository service and sends push registration data if it changed. An unauthorized result
 * clears the stored token and restarts the app into MainAct.
 */
package com.dorvetec.tune.ui.home;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.content.Context;
import android.content.Intent;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.dorvetec.api.model.ApiClients;
import com.dorvetec.api.model.Models;
import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendRepo;
import com.dorvetec.tune.AppConfig;
import com.dorvetec.tune.BankApp;
import com.dorvetec.tune.repo.RepoRegistry;
import com.dorvetec.tune.ui.main.MainAct;
import com.dorvetec.tune.util.PrefStore;

import timber.log.Timber;

public class MainActViewModel extends AndroidViewModel {
    private final MediatorLiveData<Resource<String, Models.Msisdn>> tokenLiveData = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Void, Models.Msisdn>> freshTokenLiveData = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Void, Models.Profile>> accountLiveData = new MediatorLiveData<>();



    public MainActViewModel(Application application) {
        super(application);

        tokenLiveData.addSource(RepoRegistry.getApiClient().observeCodeLogin(), tokenLiveData::setValue);
        freshTokenLiveData.addSource(RepoRegistry.getApiClient().observeTokenLogin(), freshTokenLiveData::setValue);
        accountLiveData.addSource(RepoRegistry.getApiClient().observeVerification(), accountLiveData::setValue);
        // observeForever takes no lifecycle owner, so this observer runs for every token-login
        // result whether or not a screen is showing.
        freshTokenLiveData.observeForever(resource -> {
            Timber.d("FRESHTOKEN state:%s  ", resource.getState());
            Context ctx = BankApp.getContext();
            switch (resource.getState()) {
                case DONE:
                    Models.Msisdn msisdn = resource.getData();
                    RepoRegistry.getRepo().setParam(LendRepo.PARAM.authToken, msisdn.getToken());
                    RepoRegistry.getRepo().makeService();

                    String pwData = PrefStore.getPushwooshData(ctx),
                            pwSaved = PrefStore.getPushwooshDataSent(ctx);

                    // Push data is registered again only when it differs from the copy last
                    // recorded as sent. That copy is then updated so that the next DONE skips the
                    // call. pwData must be non-null for equals.
                    Boolean pwChanged = !pwData.equals(pwSaved);
                    Timber.d("PUSHWOOSH token send? %b ", pwChanged);
                    if (pwChanged) {

                        RepoRegistry.getApiClient().registerDevice(pwData, msisdn.getToken());
                        PrefStore.savePushwooshDataSent(pwData, ctx);
                    }
                    Timber.d("Token:%s",resource.getData());
                    PrefStore.saveToken(msisdn.getToken(), ctx);
                    break;

                case FETCHING:
                case PREFETCH:
                    break;

                // On an unauthorized token login the stored token becomes empty, and
                // ProcessPhoenix restarts the process with an intent for MainAct.
                case ERROR_UNAUTHORIZED:
                    Timber.d("uh oh... logout ");
                    PrefStore.saveToken("", ctx);

                    Intent intent = new Intent(ctx, MainAct.class);
                    ProcessPhoenix.triggerRebirth(ctx, intent);
                    break;

                // Any other state, such as a failed fetch, is only logged.
                default:
                    Timber.tag("MainActFreshToken").d("Unable to retrieve fresh token. Reason: %s", resource.getState().toString());
            }
        });
    }

    /**
     * Sets the number on ApiClients and on the repo before requesting verification.
     * MediatorLiveData.addSource throws when a source is already registered with a different
     * observer, and each method reference is a new observer object. The source is therefore
     * removed before it is added again, as in authenticate and refreshToken.
     */
    public void updateMsisdn(String msisdn){
        ApiClients.setMsisdn(msisdn);
        ApiClients.setPackageName(AppConfig.getPackageName());
        RepoRegistry.getRepo().setParam(LendRepo.PARAM.msisdn, msisdn);
        accountLiveData.removeSource(RepoRegistry.getApiClient().observeVerification());
        RepoRegistry.getApiClient().requestVerification(msisdn);
        accountLiveData.addSource(RepoRegistry.getApiClient().observeVerification(), accountLiveData::setValue);
    }

    public void authenticate(String msisdn, String pin) {
        tokenLiveData.removeSource(RepoRegistry.getApiClient().observeCodeLogin());
        RepoRegistry.getApiClient().loginWithCode(msisdn, pin);
        tokenLiveData.addSource(RepoRegistry.getApiClient().observeCodeLogin(), tokenLiveData::setValue);
    }

    public LiveData<Resource<String, Models.Msisdn>> getTokenLiveData() {
        return tokenLiveData;
    }

    public void refreshToken(String msisdn, String token) {
       freshTokenLiveData.removeSource(RepoRegistry.getApiClient().observeTokenLogin());
       RepoRegistry.getApiClient().loginWithToken(msisdn,token);
       freshTokenLiveData.addSource(RepoRegistry.getApiClient().observeTokenLogin(), freshTokenLiveData::setValue);
    }

    public LiveData<Resource<Void, Models.Profile>> getAccountLiveData() {
        return accountLiveData;
    }

}
