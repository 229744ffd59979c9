/*
 * Declares the repository for login, verification, device registration and analytics, whose
 * results are observed as LiveData of Resource.
 */
package com.dorvetec.api.model;

import android.arch.lifecycle.LiveData;

public interface ResourceRepository {

  void logEvent(Models.AnalyticsEvent event);

  /**
   * Names the headers given through setHeader; isRequired is true for every key except msisdn.
   */
  enum HeaderKey {
    uri(true),packageName(true), userAgent(true), apiVersion(true), acceptLanguage(true), msisdn(false);

    private final boolean required;
    HeaderKey(boolean isRequired) {
      required = isRequired;
    }

    public boolean isRequired() {
      return required;
    }
  }
  void setHeader(HeaderKey headerKey, String value);
  void loginWithToken(String msisdn, String token);
  void requestVerification(String msisdn);

  void loginWithCode(String msisdn, String code);

  LiveData<Resource<String, Models.Msisdn>> observeCodeLogin();

  LiveData<Resource<Void, Models.Profile>> observeVerification();

  LiveData<Resource<Void, Models.Msisdn>> observeTokenLogin();

  void registerDevice(String pushToken, String authToken);

}
