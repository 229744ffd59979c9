/*
 * Contract for sending one analytics event on behalf of an app.
 */
package com.dorvetec.api.model;

import rx.Observable;

public interface EventSender {
  Observable<CachedResponse<Void>> sendEvent(String app, Models.AnalyticsEvent event);
}
