/*
 * Holds one process-wide API client and one lend repository. init creates both and configures them
 * with headers taken from AppConfig. The getters log an error and return null when init has not
 * been called, which BankApp.onCreate does at startup.
 */
package com.dorvetec.tune.repo;

import android.content.Context;

import com.dorvetec.api.model.DemoRepoApi;
import com.dorvetec.api.model.JuvoRepoApi;
import com.dorvetec.api.model.ResourceRepository;
import com.dorvetec.lend.data.LendRepo;
import com.dorvetec.lend.data.LendRepoApi;
import com.dorvetec.lend.data.LendRepoDemo;
import com.dorvetec.tune.AppConfig;

import timber.log.Timber;

public class RepoRegistry {

    private static ResourceRepository apiClient;
    private static LendRepo repo;

    /**
     * Callers get null rather than an exception before init, so they must run after
     * BankApp.onCreate.
     */
    public static ResourceRepository getApiClient() {
        if (apiClient == null) {
            Timber.e("need to call Repo.init() first");
        }
        return apiClient;
    }

    public static LendRepo getRepo() {
        if (repo == null) {
            Timber.e("need to call Repo.init() first");
        }
        return repo;
    }

    /**
     * Initializes a repo and api instance.
     */
    public static void init(Context appContext) {

        if ("release".equals("demo")) {
            apiClient = new DemoRepoApi(appContext);
            repo = new LendRepoDemo(appContext);
        } else {
            apiClient = new JuvoRepoApi();
            repo = new LendRepoApi();
        }

        // The language tag is cached inside AppConfig, so re-running init reuses the first value.
        repo.setParam(LendRepo.PARAM.acceptLanguage, AppConfig.getLanguageTag());
        repo.setParam(LendRepo.PARAM.userAgent, AppConfig.getUserAgent());
        // The repository points at the carrier base URL, while the API client below uses the core
        // base URL.
        repo.setParam(LendRepo.PARAM.uri, AppConfig.getCarrierBaseUrl());
        repo.setParam(LendRepo.PARAM.packageName, AppConfig.getPackageName());

        apiClient.setHeader(ResourceRepository.HeaderKey.acceptLanguage, AppConfig.getLanguageTag());
        apiClient.setHeader(ResourceRepository.HeaderKey.userAgent, AppConfig.getUserAgent());
        apiClient.setHeader(ResourceRepository.HeaderKey.uri, AppConfig.getApiBaseUrl());
        apiClient.setHeader(ResourceRepository.HeaderKey.packageName, AppConfig.getPackageName());
    }

}
