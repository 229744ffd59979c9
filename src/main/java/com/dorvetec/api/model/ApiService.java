/*
 * Declares the Retrofit calls of the v3 API as RxJava Observables. Every call sends the caller's
 * number in the Msisdn header, and each result is wrapped in Response, so callers read the HTTP
 * status and body themselves.
 */
package com.dorvetec.api.model;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/** Retrofit service for the v3 API. */
public interface ApiService {

  @POST("api/v3/auth/verifications")
  Observable<Response<Models.Profile>> requestVerification(@Header("Msisdn") String msisdn);

  @POST("api/v3/events")
  Observable<Response<Void>> postEvent(
          @Header("Msisdn") String msisdn, @Body Models.EventEnvelope eventRequestModels);

  @FormUrlEncoded
  @POST("api/v3/auth/tokens")
  Observable<Response<Models.Msisdn>> loginWithCode(
          @Header("Msisdn") String msisdn, @Field("method") String method, @Field("code") String code);

  /**
   * Uses the same endpoint as loginWithCode; only the form field differs, sending token instead of
   * code alongside method.
   */
  @FormUrlEncoded
  @POST("api/v3/auth/tokens")
  Observable<Response<Models.Msisdn>> loginWithToken(
          @Header("Msisdn") String msisdn,
          @Field("method") String method, @Field("token") String token);

  @FormUrlEncoded
  @POST("api/v3/devices")
  Observable<Response<Void>> registerDevice(
          @Header("Msisdn") String msisdn,
          @Header("Authorization") String auth,
          @Field("token") String token);
}
