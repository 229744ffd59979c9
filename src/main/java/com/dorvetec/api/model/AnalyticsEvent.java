/*
 * Gives the analytics event model a concrete final class and a hand-written Gson adapter that maps
 * it to and from a flat JSON object. The adapter gets one delegate adapter per field from the Gson
 * instance when it is built. write then emits fifteen keys in a fixed order, while read accepts
 * them in any order and collects each into a local before making one constructor call at the end.
 * The region list and the SMS payload go through whatever adapters Gson supplies for those types,
 * so their inner shape is decided there. The keys in write and read must stay in step: a key
 * renamed on only one side leaves that field at its default when read.
 */
package com.dorvetec.api.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Adds no state or behaviour of its own. It only forwards all fifteen constructor arguments to
 * Event, and it is the type that read instantiates.
 */
final class AnalyticsEvent extends Event {

    AnalyticsEvent(String category, String screenName, String eventCat, String action,
        String label, String tag, String api, String device, String value, String buildType,
        String total, List<HashMap<String, String>> regions, Models.SmsMessage smsEvent, int eventCounter, long clientUtcMs) {
        super(category, screenName, eventCat, action, label, tag, api, device, value, buildType, total, regions, smsEvent, eventCounter, clientUtcMs);
    }

    /**
     * Serializes Models.AnalyticsEvent as a JSON object and builds an AnalyticsEvent back from
     * one. Its only state is the final delegate fields, so nothing carries over from one read or
     * write call to the next.
     */
    public static final class AnalyticsEventTypeAdapter extends TypeAdapter<Models.AnalyticsEvent> {
        /**
         * The eleven String delegates all come from the same getAdapter(String.class) lookup and
         * are interchangeable. Each key simply uses the one named after it.
         */
        private final TypeAdapter<String> categoryAdapter;
        private final TypeAdapter<String> screenNameAdapter;
        private final TypeAdapter<String> eventCatAdapter;
        private final TypeAdapter<String> actionAdapter;
        private final TypeAdapter<String> labelAdapter;
        private final TypeAdapter<String> tagAdapter;
        private final TypeAdapter<String> apiAdapter;
        private final TypeAdapter<String> deviceAdapter;
        private final TypeAdapter<String> valueAdapter;
        private final TypeAdapter<String> buildtypeAdapter;
        private final TypeAdapter<String> totalAdapter;
        /**
         * A Class literal cannot express List<HashMap<String, String>>, so this delegate is looked
         * up through a parameterized TypeToken below.
         */
        private final TypeAdapter<List<HashMap<String, String>>> regionsAdapter;
        private final TypeAdapter<Models.SmsMessage> smsEventAdapter;
        private final TypeAdapter<Integer> eventCounterAdapter;
        private final TypeAdapter<Long> clientUtcMsAdapter;

        public AnalyticsEventTypeAdapter(Gson gson) {
            this.categoryAdapter = gson.getAdapter(String.class);
            this.screenNameAdapter = gson.getAdapter(String.class);
            this.eventCatAdapter = gson.getAdapter(String.class);
            this.actionAdapter = gson.getAdapter(String.class);
            this.labelAdapter = gson.getAdapter(String.class);
            this.tagAdapter = gson.getAdapter(String.class);
            this.apiAdapter = gson.getAdapter(String.class);
            this.deviceAdapter = gson.getAdapter(String.class);
            this.valueAdapter = gson.getAdapter(String.class);
            this.buildtypeAdapter = gson.getAdapter(String.class);
            this.totalAdapter = gson.getAdapter(String.class);
            // getParameterized builds List<HashMap<String,String>> at runtime because generic
            // types are erased. getAdapter on such a token is typed as TypeAdapter<?>, hence the
            // unchecked cast.
            this.regionsAdapter = (TypeAdapter<List<HashMap<String, String>>>) gson.getAdapter(TypeToken
                .getParameterized(List.class, TypeToken
                    .getParameterized(HashMap.class, String.class, String.class).getType()));
            this.smsEventAdapter = gson.getAdapter(Models.SmsMessage.class);
            // Boxed Integer and Long delegates serve the primitive int and long fields, through
            // autoboxing on write and unboxing on read.
            this.eventCounterAdapter = gson.getAdapter(Integer.class);
            this.clientUtcMsAdapter = gson.getAdapter(Long.class);
        }

        @Override
        public void write(JsonWriter out, Models.AnalyticsEvent value) throws IOException {
            // A null event becomes a JSON null rather than an empty object, which read's NULL
            // branch turns back into null.
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("category");
            // The "category" key carries getEventName, not a getter named after category. read
            // feeds that key into the first constructor argument, so both sides must be changed
            // together.
            String category = value.getEventName();
            // A null string goes through the delegate as a JSON null. When the writer is not set
            // to serialize nulls, it drops that value together with its pending name.
            this.categoryAdapter.write(out, category);
            out.name("screen_name");
            String screenName = value.getScreenName();
            this.screenNameAdapter.write(out, screenName);
            out.name("event_cat");
            String eventCat = value.getEventCategory();
            this.eventCatAdapter.write(out, eventCat);
            out.name("action");
            String action = value.getAction();
            this.actionAdapter.write(out, action);
            out.name("label");
            String label = value.getLabel();
            this.labelAdapter.write(out, label);
            out.name("tag");
            String tag = value.getTag();
            this.tagAdapter.write(out, tag);
            out.name("api");
            String api = value.getApi();
            this.apiAdapter.write(out, api);
            out.name("device");
            String device = value.getDevice();
            this.deviceAdapter.write(out, device);
            out.name("value");
            String aValue = value.getValue();
            this.valueAdapter.write(out, aValue);
            out.name("buildtype");
            String buildtype = value.getBuildType();
            this.buildtypeAdapter.write(out, buildtype);
            out.name("total");
            String total = value.getTotal();
            this.totalAdapter.write(out, total);
            out.name("regions");
            List<HashMap<String, String>> regions = value.getRegions();
            this.regionsAdapter.write(out, regions);
            out.name("sms_event");
            Models.SmsMessage smsEvent = value.getSmsEvent();
            this.smsEventAdapter.write(out, smsEvent);
            out.name("eventcounter");
            // Held as a primitive and boxed for the delegate, so a counter of 0 is still written,
            // unlike a null string.
            int eventCounter = value.getEventCounter();
            this.eventCounterAdapter.write(out, eventCounter);
            out.name("client_utc_ms");
            long clientUtcMs = value.getClientUtcMs();
            this.clientUtcMsAdapter.write(out, clientUtcMs);
            out.endObject();
        }
        @Override
        public Models.AnalyticsEvent read(JsonReader in) throws IOException {
            // Peeking first lets a top-level JSON null yield null instead of failing in
            // beginObject.
            JsonToken token = in.peek();
            if (JsonToken.NULL == token) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            // Each local starts at null or zero. A key that is absent, or present with an explicit
            // null, leaves its local at that default, so {"eventcounter":null} reads as a counter
            // of 0.
            String readCategory = null; 
            String readScreenName = null; 
            String readEventCat = null; 
            String readAction = null; 
            String readLabel = null; 
            String readTag = null; 
            String readApi = null; 
            String readDevice = null; 
            String readValue = null; 
            String readBuildtype = null; 
            String readTotal = null; 
            List<HashMap<String, String>> readRegions = null; 
            Models.SmsMessage readSmsEvent = null; 
            int readEventCounter = 0; 
            long readClientUtcMs = 0L; 
            while (in.hasNext()) {
                String name = in.nextName();
                // The null check runs before dispatching on the key, so no delegate ever sees a
                // null token. It is also why the unboxing for eventcounter and client_utc_ms below
                // never meets a null.
                if (JsonToken.NULL == in.peek()) {
                    in.nextNull();
                    continue;
                }
                // Each case ends with continue, which restarts the while loop. Keys match exactly
                // and case-sensitively, so "Category" falls through to default.
                switch (name) {
                    case "category":
                        readCategory = this.categoryAdapter.read(in);
                        continue;
                    case "screen_name":
                        readScreenName = this.screenNameAdapter.read(in);
                        continue;
                    case "event_cat":
                        readEventCat = this.eventCatAdapter.read(in);
                        continue;
                    case "action":
                        readAction = this.actionAdapter.read(in);
                        continue;
                    case "label":
                        readLabel = this.labelAdapter.read(in);
                        continue;
                    case "tag":
                        readTag = this.tagAdapter.read(in);
                        continue;
                    case "api":
                        readApi = this.apiAdapter.read(in);
                        continue;
                    case "device":
                        readDevice = this.deviceAdapter.read(in);
                        continue;
                    case "value":
                        readValue = this.valueAdapter.read(in);
                        continue;
                    case "buildtype":
                        readBuildtype = this.buildtypeAdapter.read(in);
                        continue;
                    case "total":
                        readTotal = this.totalAdapter.read(in);
                        continue;
                    case "regions":
                        readRegions = this.regionsAdapter.read(in);
                        continue;
                    case "sms_event":
                        readSmsEvent = this.smsEventAdapter.read(in);
                        continue;
                    case "eventcounter":
                        // The Integer from the delegate is unboxed here. A number that is not an
                        // int, such as 1.5, makes the delegate throw.
                        readEventCounter = this.eventCounterAdapter.read(in);
                        continue;
                    case "client_utc_ms":
                        readClientUtcMs = this.clientUtcMsAdapter.read(in);
                        continue;
                    // The whole value of an unknown key, including any nested object or array, is
                    // skipped so the reader stays positioned at the next name.
                    default:
                        in.skipValue();
                }
            }
            // Consumes the closing brace so that an enclosing reader can go on with its next
            // token.
            in.endObject();
            // Whatever was collected, defaults included, goes to the constructor in the order of
            // the fields. This adapter does no validation of its own.
            return new AnalyticsEvent(
                readCategory,
                readScreenName,
                readEventCat,
                readAction,
                readLabel,
                readTag,
                readApi,
                readDevice,
                readValue,
                readBuildtype,
                readTotal,
                readRegions,
                readSmsEvent,
                readEventCounter,
                readClientUtcMs);
        }
    }
}
