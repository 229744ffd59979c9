/*
 * Immutable analytics event model. The constructor stores fifteen values and rejects only a null
 * category, the getters expose them under the Models.AnalyticsEvent contract, and equals, hashCode
 * and toString cover every field. EventBuilder collects values through chained setters, and
 * build() checks the three required ones before it creates the event. Builder fields are boxed, so
 * build() can tell an unset counter or timestamp from zero.
 */
package com.dorvetec.api.model;

import java.util.HashMap;
import java.util.List;

abstract class Event extends Models.AnalyticsEvent {
  private final String category;
  private final String screenName;
  private final String eventCat;
  private final String action;
  private final String label;
  private final String tag;
  private final String api;
  private final String device;
  private final String value;
  private final String buildType;
  private final String total;
  /**
   * The constructor keeps the caller's list itself, so later changes to that list show up in
   * getRegions, equals and hashCode.
   */
  private final List<HashMap<String, String>> regions;
  private final Models.SmsMessage smsEvent;
  /**
   * Held as primitives, so once the event is built these two always have a value, 0 at the least.
   */
  private final int eventCounter;
  private final long clientUtcMs;

  Event(
      String category,
      String screenName,
      String eventCat,
      String action,
      String label,
      String tag,
      String api,
      String device,
      String value,
      String buildType,
      String total,
      List<HashMap<String, String>> regions,
      Models.SmsMessage smsEvent,
      int eventCounter,
      long clientUtcMs) {
    // Category is the only argument checked for null; equals and hashCode rely on this and call it
    // without a null test.
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    this.screenName = screenName;
    this.eventCat = eventCat;
    this.action = action;
    this.label = label;
    this.tag = tag;
    this.api = api;
    this.device = device;
    this.value = value;
    this.buildType = buildType;
    this.total = total;
    this.regions = regions;
    this.smsEvent = smsEvent;
    this.eventCounter = eventCounter;
    this.clientUtcMs = clientUtcMs;
  }

  /**
   * Returns the category field; unlike the other getters, it carries no SerializedName.
   */
  @Override
  String getEventName() {
    return category;
  }

  @com.google.gson.annotations.SerializedName(value = "screen_name")
  @Override
  String getScreenName() {
    return screenName;
  }

  @com.google.gson.annotations.SerializedName(value = "event_cat")
  @Override
  String getEventCategory() {
    return eventCat;
  }

  @com.google.gson.annotations.SerializedName(value = "action")
  @Override
  String getAction() {
    return action;
  }

  @com.google.gson.annotations.SerializedName(value = "label")
  @Override
  String getLabel() {
    return label;
  }

  @com.google.gson.annotations.SerializedName(value = "tag")
  @Override
  String getTag() {
    return tag;
  }

  @com.google.gson.annotations.SerializedName(value = "api")
  @Override
  String getApi() {
    return api;
  }

  @com.google.gson.annotations.SerializedName(value = "device")
  @Override
  String getDevice() {
    return device;
  }

  @com.google.gson.annotations.SerializedName(value = "value")
  @Override
  String getValue() {
    return value;
  }

  @com.google.gson.annotations.SerializedName(value = "buildtype")
  @Override
  String getBuildType() {
    return buildType;
  }

  @com.google.gson.annotations.SerializedName(value = "total")
  @Override
  String getTotal() {
    return total;
  }

  @com.google.gson.annotations.SerializedName(value = "regions")
  @Override
  List<HashMap<String, String>> getRegions() {
    return regions;
  }

  @com.google.gson.annotations.SerializedName(value = "sms_event")
  @Override
  Models.SmsMessage getSmsEvent() {
    return smsEvent;
  }

  @com.google.gson.annotations.SerializedName(value = "eventcounter")
  @Override
  int getEventCounter() {
    return eventCounter;
  }

  @com.google.gson.annotations.SerializedName(value = "client_utc_ms")
  @Override
  long getClientUtcMs() {
    return clientUtcMs;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's getters, so any Models.AnalyticsEvent implementation
    // with the same fifteen values is equal. Nullable fields match when both are null; category is
    // compared directly because it is never null.
    if (o instanceof Models.AnalyticsEvent) {
      Models.AnalyticsEvent that = (Models.AnalyticsEvent) o;
      return (this.category.equals(that.getEventName()))
           && (this.screenName == null ? that.getScreenName() == null : this.screenName.equals(that.getScreenName()))
           && (this.eventCat == null ? that.getEventCategory() == null : this.eventCat.equals(that.getEventCategory()))
           && (this.action == null ? that.getAction() == null : this.action.equals(that.getAction()))
           && (this.label == null ? that.getLabel() == null : this.label.equals(that.getLabel()))
           && (this.tag == null ? that.getTag() == null : this.tag.equals(that.getTag()))
           && (this.api == null ? that.getApi() == null : this.api.equals(that.getApi()))
           && (this.device == null ? that.getDevice() == null : this.device.equals(that.getDevice()))
           && (this.value == null ? that.getValue() == null : this.value.equals(that.getValue()))
           && (this.buildType == null ? that.getBuildType() == null : this.buildType.equals(that.getBuildType()))
           && (this.total == null ? that.getTotal() == null : this.total.equals(that.getTotal()))
           && (this.regions == null ? that.getRegions() == null : this.regions.equals(that.getRegions()))
           && (this.smsEvent == null ? that.getSmsEvent() == null : this.smsEvent.equals(that.getSmsEvent()))
           && (this.eventCounter == that.getEventCounter())
           && (this.clientUtcMs == that.getClientUtcMs());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in the same order as equals, multiplies by 1000003 and then
    // XORs in that field's hash, with null as 0. Objects that are equal therefore hash alike.
    int h = 1;
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    h ^= (screenName == null) ? 0 : this.screenName.hashCode();
    h *= 1000003;
    h ^= (eventCat == null) ? 0 : this.eventCat.hashCode();
    h *= 1000003;
    h ^= (action == null) ? 0 : this.action.hashCode();
    h *= 1000003;
    h ^= (label == null) ? 0 : this.label.hashCode();
    h *= 1000003;
    h ^= (tag == null) ? 0 : this.tag.hashCode();
    h *= 1000003;
    h ^= (api == null) ? 0 : this.api.hashCode();
    h *= 1000003;
    h ^= (device == null) ? 0 : this.device.hashCode();
    h *= 1000003;
    h ^= (value == null) ? 0 : this.value.hashCode();
    h *= 1000003;
    h ^= (buildType == null) ? 0 : this.buildType.hashCode();
    h *= 1000003;
    h ^= (total == null) ? 0 : this.total.hashCode();
    h *= 1000003;
    h ^= (regions == null) ? 0 : this.regions.hashCode();
    h *= 1000003;
    h ^= (smsEvent == null) ? 0 : this.smsEvent.hashCode();
    h *= 1000003;
    h ^= this.eventCounter;
    h *= 1000003;
    // Folds the long into the int hash: the high 32 bits are XORed into the low ones, and the
    // compound assignment keeps only the low 32 bits, so a value of 2^32 + 5 contributes 4.
    h ^= (this.clientUtcMs >>> 32) ^ this.clientUtcMs;
    return h;
  }

  @Override
  public String toString() {
    // Labels each value with its field name, such as screenName, not with the serialized name
    // screen_name.
    return "Event{"
         + "category=" + category + ", "
         + "screenName=" + screenName + ", "
         + "eventCat=" + eventCat + ", "
         + "action=" + action + ", "
         + "label=" + label + ", "
         + "tag=" + tag + ", "
         + "api=" + api + ", "
         + "device=" + device + ", "
         + "value=" + value + ", "
         + "buildType=" + buildType + ", "
         + "total=" + total + ", "
         + "regions=" + regions + ", "
         + "smsEvent=" + smsEvent + ", "
         + "eventCounter=" + eventCounter + ", "
         + "clientUtcMs=" + clientUtcMs
        + "}";
  }

  /**
   * Mutable builder whose setters return this for chaining. Apart from category, nothing is
   * validated until build().
   */
  static final class EventBuilder extends Models.AnalyticsEvent.Builder {
    private String category;
    private String screenName;
    private String eventCat;
    private String action;
    private String label;
    private String tag;
    private String api;
    private String device;
    private String value;
    private String buildType;
    private String total;
    private List<HashMap<String, String>> regions;
    private Models.SmsMessage smsEvent;
    /**
     * Boxed so that null means the value was never set. Calling setEventCounter(0) counts as set,
     * and build() accepts it.
     */
    private Integer eventCounter;
    private Long clientUtcMs;
    @Override
    public Models.AnalyticsEvent.Builder setEventName(String category) {
      // A null category fails here, at the call, rather than later in build().
      if (category == null) {
        throw new NullPointerException("Null category");
      }
      this.category = category;
      return this;
    }
    @Override
    public Models.AnalyticsEvent.Builder setScreenName(String screenName) {
      this.screenName = screenName;
      return this;
    }
    @Override
    public Models.AnalyticsEvent.Builder setEventCategory(String eventCat) {
      this.eventCat = eventCat;
      return this;
    }
    @Override
    public Models.AnalyticsEvent.Builder setAction(String action) {
      this.action = action;
      return this;
    }
    @Override
    public Models.AnalyticsEvent.Builder setLabel(String label) {
      this.label = label;
      return this;
    }
    @Override
    public Models.AnalyticsEvent.Builder setApi(String api) {
      this.api = api;
      return this;
    }
    @Override
    public Models.AnalyticsEvent.Builder setDevice(String device) {
      this.device = device;
      return this;
    }
    @Override
    public Models.AnalyticsEvent.Builder setValue(String value) {
      this.value = value;
      return this;
    }
    @Override
    public Models.AnalyticsEvent.Builder setBuildType(String buildType) {
      this.buildType = buildType;
      return this;
    }

    @Override
    public Models.AnalyticsEvent.Builder setEventCounter(int eventCounter) {
      this.eventCounter = eventCounter;
      return this;
    }

    @Override
    public Models.AnalyticsEvent.Builder setClientUtcMs(long clientUtcMs) {
      this.clientUtcMs = clientUtcMs;
      return this;
    }

    @Override
    public Models.AnalyticsEvent build() {
      // Collects the name of every missing required value so a single exception reports all of
      // them. With category and clientUtcMs unset, the message reads "Missing required properties:
      // category clientUtcMs".
      String missing = "";
      if (this.category == null) {
        missing += " category";
      }
      if (this.eventCounter == null) {
        missing += " eventCounter";
      }
      if (this.clientUtcMs == null) {
        missing += " clientUtcMs";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The checks above ensure eventCounter and clientUtcMs are non-null when they are unboxed
      // into the int and long arguments.
      return new AnalyticsEvent(
          this.category,
          this.screenName,
          this.eventCat,
          this.action,
          this.label,
          this.tag,
          this.api,
          this.device,
          this.value,
          this.buildType,
          this.total,
          this.regions,
          this.smsEvent,
          this.eventCounter,
          this.clientUtcMs);
    }
  }
}
