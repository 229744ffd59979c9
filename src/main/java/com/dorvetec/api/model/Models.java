/*
 * Groups the API's data models as abstract types, each handing out a concrete Gson adapter or
 * instance from another class in the package. JSON field names come from the SerializedName
 * annotations. Besides plain value holders, it decodes the claims part of a JWT and stamps
 * analytics events with a per-process counter and the creation time.
 */
package com.dorvetec.api.model;

import android.util.Base64;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.dorvetec.api.util.GsonProvider;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Models {

  public abstract static class ErrorInfo {
    public abstract int getCode();
    public abstract String getMessage();
    public abstract String getResultCode();

    /**
     * Returns the adapter defined in ApiResponse, the same class create uses for instances.
     */
    public static TypeAdapter<ErrorInfo> typeAdapter(Gson gson) {
      return new ApiResponse.ApiResponseTypeAdapter(gson);
    }
    /**
     * ResponseOperator uses this with empty message and result code when an error body cannot be
     * parsed.
     */
    public static ErrorInfo create(int code, String message, String resultCode) {
      return new ApiResponse(code, message, resultCode);
    }
  }
  @AutoValue
  public abstract static class ErrorResponse {
    public abstract ErrorInfo getError();

    public static TypeAdapter<ErrorResponse> typeAdapter(Gson gson) {
      return new com.dorvetec.api.model.ErrorResponse.ErrorResponseTypeAdapter(gson);
    }
  }

  @AutoValue
  public abstract static class Profile {
    public abstract String getCode();
    public abstract Integer getLength();

    /**
     * Profile is read with the ErrorDetail adapter.
     */
    public static TypeAdapter<Profile> typeAdapter(Gson gson) {
      return new ErrorDetail.ErrorDetailTypeAdapter(gson);
    }
  }
  @AutoValue
  public abstract static class KeyValue {
    public abstract String getKey();
    public abstract String getValue();

    /**
     * Returns a PostDeviceQuery holding the pair.
     */
    public static KeyValue create(String key, String value) {
      return new PostDeviceQuery(key, value);
    }
  }
  @AutoValue
  public abstract static class Msisdn {
    public abstract String getToken();

    /**
     * Uses the adapter defined in Token.
     */
    public static TypeAdapter<Msisdn> typeAdapter(Gson gson) {
      return new Token.TokenTypeAdapter(gson);
    }
  }
  @AutoValue
  public abstract static class JwtToken {
    public abstract String getSubject();
    public abstract String getEmail();
    public abstract long getExpiration();
    public abstract long getIssuedAt();

    /**
     * Takes the middle segment of a dot-separated token, e.g. b in a.b.c, decodes it as URL-safe
     * Base64 and maps the UTF-8 JSON onto the claim getters; a token without a dot throws
     * ArrayIndexOutOfBoundsException.
     */
    public static JwtToken parse(String token) throws UnsupportedEncodingException {
      final byte[] dataBytes = Base64.decode(token.split("\\.")[1], Base64.URL_SAFE);
      final String claims = new String(dataBytes, "UTF-8");
      return GsonProvider.getInstance().fromJson(claims, JwtToken.class);
    }

    public static TypeAdapter<JwtToken> typeAdapter(Gson gson) {
      return new TokenClaims.TokenClaimsTypeAdapter(gson);
    }
  }
  @AutoValue
  public abstract static class EventEnvelope {
    /**
     * Wraps one event in a DataResponse, the concrete envelope type.
     */
    public static EventEnvelope wrap(Models.AnalyticsEvent event) {
      return new DataResponse(event);
    }
    public static TypeAdapter<EventEnvelope> typeAdapter(Gson gson) {
      return new DataResponse.DataResponseTypeAdapter(gson);
    }

    /**
     * Package-private, so only code in this package reads the wrapped event.
     */
    abstract AnalyticsEvent getEvent();
  }
  @AutoValue
  public abstract static class AnalyticsEvent {
    /**
     * Shared by every event in the process and starting at 0, so counter values follow creation
     * order.
     */
    private static AtomicInteger eventCounterSource = new AtomicInteger(0);

    //region fields
    @SerializedName("screen_name")
    abstract String getScreenName();
    /**
     * Each getter's JSON key comes from its SerializedName, e.g. getEventCategory is written as
     * event_cat.
     */
    @SerializedName("event_cat") abstract String getEventCategory();
    @SerializedName("action") abstract String getAction();
    @SerializedName("label") abstract String getLabel();
    @SerializedName("tag") abstract String getTag();
    @SerializedName("api") abstract String getApi();
    @SerializedName("device") abstract String getDevice();
    @SerializedName("value") abstract String getValue();
    @SerializedName("buildtype") abstract String getBuildType();
    @SerializedName("total") abstract String getTotal();
    /**
     * Serialized as a JSON array of string-to-string objects.
     */
    @SerializedName("regions") abstract List<HashMap<String, String>> getRegions();
    @SerializedName("sms_event") abstract SmsMessage getSmsEvent();
    @SerializedName("eventcounter") abstract int getEventCounter();
    @SerializedName("client_utc_ms")
    abstract long getClientUtcMs();

    abstract String getEventName();
    //endregion



    public static TypeAdapter<AnalyticsEvent> typeAdapter(Gson gson) {
      return new com.dorvetec.api.model.AnalyticsEvent.AnalyticsEventTypeAdapter(gson);
    }

    /**
     * Each call takes the next counter value, e.g. 0 for the first event and 1 for the second, and
     * stamps the current wall-clock time in milliseconds; the caller sets the remaining fields
     * before build.
     */
    public static Builder create() {
      Builder builder = new Event.EventBuilder();
      builder.setEventCounter(eventCounterSource.getAndIncrement());
      builder.setClientUtcMs(System.currentTimeMillis());
      return builder;
    }

    @AutoValue.Builder
    public static abstract class Builder {
      public abstract Builder setEventName(String eventName);
      public abstract Builder setEventCounter(int eventCounter);
      public abstract Builder setScreenName(String lastScreen);
      public abstract Builder setEventCategory(String type);
      public abstract Builder setAction(String lastAction);
      public abstract Builder setLabel(String lastLabel);
      public abstract Builder setBuildType(String buildType);
      public abstract Builder setApi(String api);
      public abstract Builder setDevice(String device);
      public abstract Builder setValue(String value);
      public abstract Builder setClientUtcMs(long clientUtcMs);

      public abstract AnalyticsEvent build();
    }


  }
  @AutoValue
  public abstract static class SmsMessage {
    public static TypeAdapter<SmsMessage> typeAdapter(Gson gson) {
      return new SmsEvent.SmsEventTypeAdapter(gson);
    }

    /**
     * JSON keys for the SMS fields; timestamp_millis holds a long in milliseconds.
     */
    @SerializedName ("orig_address") abstract String getOrigAddress();
    @SerializedName ("email_from") abstract String getEmailFrom();
    @SerializedName("display_message_body") abstract String getDisplayMessageBody();
    @SerializedName("timestamp_millis") abstract long getTimestampMillis();
    @SerializedName("message_body") abstract String getMessageBody();
  }

}
