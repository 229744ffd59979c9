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

import e.a.a_2;

/**
 * Exposes token and account streams from the shared API client and reacts to token refresh
 * results.
 */
public class MainActViewModel extends AndroidViewModel {
    private final MediatorLiveData<Resource<String, Models.Msisdn>> tokenLiveData = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Void, Models.Msisdn>> freshTokenLiveData = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Void, Models.Profile>> accountLiveData = new MediatorLiveData<>();



    public MainActViewModel(Application application) {
        super(application);

        tokenLiveData.addSource(RepoRegistry.getApiClient().enableAuthClientStream(), tokenLiveData::setValue);
        freshTokenLiveData.addSource(RepoRegistry.getApiClient().enableNonAuthClientStream(), freshTokenLiveData::setValue);
        accountLiveData.addSource(RepoRegistry.getApiClient().getMsisdn(), accountLiveData::setValue);
        // This observer has no lifecycle owner, so it handles every refresh result for as long as
        // the view model object lives.
        freshTokenLiveData.observeForever(resource -> {
            a_2.a("FRESHTOKEN state:%s  ", resource.getState());
            Context ctx = BankApp.getContext();
            switch (resource.getState()) {
                // The repo gets the token and rebuilds its service first. Push data is sent only
                // when it differs from the last sent copy, and is recorded as sent right after the
                // request.
                case DONE:
                    Models.Msisdn msisdn = resource.getData();
                    RepoRegistry.getRepo().setParam(LendRepo.PARAM.authToken, msisdn.getMsisdn());
                    RepoRegistry.getRepo().makeService();

                    String pwData = PrefStore.getPushwooshData(ctx),
                            pwSaved = PrefStore.getPushwooshDataSent(ctx);

                    Boolean pwChanged = !pwData.equals(pwSaved);
                    a_2.a("PUSHWOOSH token send? %b ", pwChanged);
                    if (pwChanged) {

                        RepoRegistry.getApiClient().sendPushwooshData(pwData, msisdn.getMsisdn());
                        PrefStore.savePushwooshDataSent(pwData, ctx);
                    }
                    a_2.a("Token:%s",resource.getData());
                    PrefStore.saveToken(msisdn.getMsisdn(), ctx);
                    break;

                case FETCHING:
                case PREFETCH:
                    break;

                // Clears the stored token, then restarts the whole process into MainAct.
                case ERROR_UNAUTHORIZED:
                    a_2.a("uh oh... logout ", new Object[0]);
                    PrefStore.saveToken("", ctx);

                    Intent intent = new Intent(ctx, MainAct.class);
                    ProcessPhoenix.triggerRebirth(ctx, intent);
                    break;

                // Other states leave the stored token and the repo untouched.
                default:
                    a_2.a("MainActFreshToken").d("Unable to retrieve fresh token. Reason: %s", resource.getState().toString());
            }
        });
    }

    /**
     * The source is removed before loading and re-added afterwards. Re-adding the same LiveData
     * with a new method reference would throw IllegalArgumentException, and this also attaches
     * whichever instance the client returns after the load.
     */
    public void updateMsisdn(String msisdn){
        ApiClients.setMsisdn(msisdn);
        ApiClients.setPackageName(AppConfig.getPackageName());
        RepoRegistry.getRepo().setParam(LendRepo.PARAM.msisdn, msisdn);
        accountLiveData.removeSource(RepoRegistry.getApiClient().getMsisdn());
        RepoRegistry.getApiClient().loadAccount(msisdn);
        accountLiveData.addSource(RepoRegistry.getApiClient().getMsisdn(), accountLiveData::setValue);
    }

    /**
     * Same remove, call, re-add order as updateMsisdn.
     */
    public void authenticate(String msisdn, String pin) {
        tokenLiveData.removeSource(RepoRegistry.getApiClient().enableAuthClientStream());
        RepoRegistry.getApiClient().authenticate(msisdn, pin);
        tokenLiveData.addSource(RepoRegistry.getApiClient().enableAuthClientStream(), tokenLiveData::setValue);
    }

    public LiveData<Resource<String, Models.Msisdn>> getTokenLiveData() {
        return tokenLiveData;
    }

    /**
     * Same remove, call, re-add order as updateMsisdn.
     */
    public void refreshToken(String msisdn, String token) {
       freshTokenLiveData.removeSource(RepoRegistry.getApiClient().enableNonAuthClientStream());
       RepoRegistry.getApiClient().refreshToken(msisdn,token);
       freshTokenLiveData.addSource(RepoRegistry.getApiClient().enableNonAuthClientStream(), freshTokenLiveData::setValue);
    }

    public LiveData<Resource<Void, Models.Profile>> getAccountLiveData() {
        return accountLiveData;
    }

}
