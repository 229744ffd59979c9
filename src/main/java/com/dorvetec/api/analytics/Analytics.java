/*
 * Holds four values in static volatile fields, set by init and shared by every EventBuilder and
 * every track call. A caller picks a factory such as event or actionEvent, which seeds the name
 * and category, then chains setters and calls build, then passes the event to track or send. build
 * reads the static fields at the moment it runs. An event built before init therefore carries null
 * for api, device and build type, so init must come before building as well as before sending.
 */
package com.dorvetec.api.analytics;

import com.dorvetec.api.model.Models;
import com.dorvetec.api.model.ResourceRepository;

/**
 * Static entry point for analytics. Each event is built as a Models.AnalyticsEvent carrying the
 * build type, api version and device given to init, and handed to the ResourceRepository, which
 * posts it to api/v3/events. Events sent before init are dropped.
 */
public final class Analytics {

    /**
     * volatile, so values written by init on one thread are seen by builders and track on other
     * threads.
     */
    private static volatile String buildType;
    private static volatile String api;
    private static volatile String device;
    private static volatile ResourceRepository repository;

    private Analytics() {
    }

    public static void init(String buildType, String api, String device, ResourceRepository repository) {
        Analytics.buildType = buildType;
        Analytics.api = api;
        Analytics.device = device;
        Analytics.repository = repository;
    }

    public static void track(Models.AnalyticsEvent event) {
        // The field is read once into a local, so the null check and the logEvent call always use
        // the same repository even if init runs in between.
        ResourceRepository repo = repository;
        if (repo != null) {
            repo.logEvent(event);
        }
    }

    /** Same as track. */
    public static void send(Models.AnalyticsEvent event) {
        track(event);
    }

    /**
     * Each kind of event sets its own name and category, since an event needs a name; setName,
     * name and screen refine it.
     */
    public static EventBuilder newEvent() {
        return new EventBuilder("custom");
    }

    public static EventBuilder customEvent() {
        return newEvent();
    }

    public static EventBuilder event() {
        return new EventBuilder("screen");
    }

    public static EventBuilder actionEvent() {
        return new EventBuilder("action");
    }

    public static EventBuilder notificationEvent() {
        return new EventBuilder("notification");
    }

    public static EventBuilder levelEvent() {
        return new EventBuilder("level");
    }

    public static final class EventBuilder {
        private final Models.AnalyticsEvent.Builder builder = Models.AnalyticsEvent.create();

        private EventBuilder(String category) {
            // The name starts out equal to the category. For example, actionEvent() gives name
            // "action" and category "action" until setName or name replaces only the name.
            builder.setEventName(category);
            builder.setEventCategory(category);
        }

        public EventBuilder setName(String name) {
            builder.setEventName(name);
            return this;
        }

        public EventBuilder name(String name) {
            return setName(name);
        }

        public EventBuilder screen(String screenName) {
            builder.setScreenName(screenName);
            return this;
        }

        public EventBuilder action(String action) {
            builder.setAction(action);
            return this;
        }

        public EventBuilder label(String label) {
            builder.setLabel(label);
            return this;
        }

        public EventBuilder value(String value) {
            builder.setValue(value);
            return this;
        }

        /**
         * Stamps the init values when build is called, not when the builder was made. Calling
         * build again reuses the same inner builder.
         */
        public Models.AnalyticsEvent build() {
            builder.setApi(api);
            builder.setDevice(device);
            builder.setBuildType(buildType);
            return builder.build();
        }
    }
}
