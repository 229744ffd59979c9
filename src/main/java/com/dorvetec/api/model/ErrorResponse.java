/*
 * Concrete final class for Models.ErrorResponse and its Gson adapter, which nests one
 * Models.ErrorInfo under the key "error". The inner object goes through the adapter Gson supplies
 * for Models.ErrorInfo, so its keys are set there. Reading accepts extra keys and leaves the error
 * null when the key is missing or null.
 */
package com.dorvetec.api.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Forwards the nested error to ErrorContainer and is the type that read builds.
 */
final class ErrorResponse extends ErrorContainer {

    ErrorResponse(Models.ErrorInfo error) {
        super(error);
    }

    public static final class ErrorResponseTypeAdapter extends TypeAdapter<Models.ErrorResponse> {
        /**
         * Delegate for the nested error object, obtained once from the Gson instance passed to the
         * constructor.
         */
        private final TypeAdapter<Models.ErrorInfo> apiResponseAdapter;
        public ErrorResponseTypeAdapter(Gson gson) {
            this.apiResponseAdapter = gson.getAdapter(Models.ErrorInfo.class);
        }
        @Override
        public void write(JsonWriter out, Models.ErrorResponse value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("error");
            // getError supplies the "error" key, and read passes that key's value back into the
            // constructor.
            Models.ErrorInfo error = value.getError();
            this.apiResponseAdapter.write(out, error);
            out.endObject();
        }
        @Override
        public Models.ErrorResponse read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (JsonToken.NULL == token) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            Models.ErrorInfo readError = null; 
            while (in.hasNext()) {
                String name = in.nextName();
                if (JsonToken.NULL == in.peek()) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "error":
                        readError = this.apiResponseAdapter.read(in);
                        continue;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            return new ErrorResponse(readError);
        }
    }
}
