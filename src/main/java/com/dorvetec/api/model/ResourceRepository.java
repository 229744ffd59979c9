package com.dorvetec.api.model;

import android.arch.lifecycle.LiveData;

public interface ResourceRepository {

  void logEvent(Models.AnalyticsEvent event);

  /**
   * Each key records whether its header is required. Msisdn is the only optional one.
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
  void setUserAgent(String userAgent, String userHdlId);
  void setApiVersion(String apiVersion);

  void putHeader(String headerName, String headerValue);

  LiveData<Resource<String, Models.Msisdn>> observeMsisdnByQuery();

  LiveData<Resource<Void, Models.Profile>> observeProfile();

  LiveData<Resource<Void, Models.Msisdn>> observeMsisdn();

  void putPreference(String token, String s);

}
