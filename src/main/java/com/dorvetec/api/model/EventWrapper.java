/*
 * Immutable envelope around exactly one Models.AnalyticsEvent, the type postEvent takes as its
 * body; equality and hashing follow the wrapped event.
 */
package com.dorvetec.api.model;

abstract class EventWrapper extends Models.EventEnvelope {
  private final Models.AnalyticsEvent data;

  EventWrapper(Models.AnalyticsEvent data) {
    // Refusing null lets equals and hashCode call the event directly.
    if (data == null) {
      throw new NullPointerException("Null data");
    }
    this.data = data;
  }

  @Override
  Models.AnalyticsEvent getEvent() {
    return data;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Models.EventEnvelope) {
      Models.EventEnvelope that = (Models.EventEnvelope) o;
      return (this.data.equals(that.getEvent()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.data.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "EventWrapper{"
         + "data=" + data
        + "}";
  }
}
