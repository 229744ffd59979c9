/*
 * Concrete final class for Models.EventEnvelope, together with a Gson adapter that wraps a single
 * analytics event under the key "data". The inner event is handled by whatever adapter the Gson
 * instance returns for Models.AnalyticsEvent, so this adapter deals only with the outer object. A
 * missing or null "data" key yields an envelope whose event is null, and any other key is skipped.
 */
package com.dorvetec.api.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Adds nothing to EventWrapper beyond being the concrete type that read constructs.
 */
final class DataResponse extends EventWrapper {

    DataResponse(Models.AnalyticsEvent data) {
        super(data);
    }

    public static final class DataResponseTypeAdapter extends TypeAdapter<Models.EventEnvelope> {
        private final TypeAdapter<Models.AnalyticsEvent> dataAdapter;
        public DataResponseTypeAdapter(Gson gson) {
            // Looked up once per adapter instance. The nested event's own key layout is fixed by
            // this delegate, not by this class.
            this.dataAdapter = gson.getAdapter(Models.AnalyticsEvent.class);
        }
        @Override
        public void write(JsonWriter out, Models.EventEnvelope value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("data");
            // getEvent feeds the "data" key, and read passes that key's value back as the
            // constructor argument.
            Models.AnalyticsEvent data = value.getEvent();
            this.dataAdapter.write(out, data);
            out.endObject();
        }
        @Override
        public Models.EventEnvelope read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (JsonToken.NULL == token) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            Models.AnalyticsEvent readData = null; 
            while (in.hasNext()) {
                String name = in.nextName();
                if (JsonToken.NULL == in.peek()) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "data":
                        readData = this.dataAdapter.read(in);
                        continue;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            return new DataResponse(readData);
        }
    }
}
