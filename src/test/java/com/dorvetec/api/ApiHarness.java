/*
 * Gives the api and lend tests two helpers built on the harness's waitFor. awaitResource blocks
 * until a LiveData of Resource reaches one state and returns its value. signInApi uses it twice,
 * first for verification and then for code login, so the login is only sent once the code request
 * has finished.
 */
package com.dorvetec.api;

import android.arch.lifecycle.LiveData;

import com.dorvetec.api.model.Resource;
import com.dorvetec.api.model.ResourceRepository;
import com.dorvetec.tune.AppHarness;
import com.dorvetec.tune.repo.RepoRegistry;

/** What the api and lend tests share: waiting on a repo's state, and signing a number in. */
public abstract class ApiHarness extends AppHarness {

    protected static <Q, R> Resource<Q, R> awaitResource(String what, LiveData<Resource<Q, R>> data,
            Resource.ResourceState state) throws Exception {
        // The value is read twice on each check, so both a null value and a null-holding LiveData
        // count as not ready. The label names the step and the state for the wait's messages.
        waitFor(what + " " + state, () -> data.getValue() != null && data.getValue().getState() == state);
        return data.getValue();
    }

    /** Signs the number in as the phone and PIN screens do, through the app's api client; returns the token. */
    protected static String signInApi(String msisdn) throws Exception {
        ResourceRepository api = RepoRegistry.getApiClient();
        api.requestVerification(msisdn);
        // The code login waits for this, because smsCode is read only after the verification has
        // finished.
        awaitResource("verification", api.observeVerification(), Resource.ResourceState.DONE);
        api.loginWithCode(msisdn, smsCode(msisdn));
        // The token comes from the data of the DONE login resource.
        return awaitResource("login", api.observeCodeLogin(), Resource.ResourceState.DONE).getData().getToken();
    }
}
