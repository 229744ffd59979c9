/*
 * Concrete final class for Models.Profile and a Gson adapter that maps it to a two-key JSON
 * object: "code" as a string and "length" as an integer. Unlike the primitive fields in the other
 * adapters here, length stays a boxed Integer throughout. An absent or null "length" therefore
 * reaches the constructor as null rather than 0.
 */
package com.dorvetec.api.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Forwards both values to ErrorDetailBase and is the type that read instantiates.
 */
final class ErrorDetail extends ErrorDetailBase {

    ErrorDetail(String code, Integer length) {
        super(code, length);
    }

    public static final class ErrorDetailTypeAdapter extends TypeAdapter<Models.Profile> {
        private final TypeAdapter<String> codeAdapter;
        private final TypeAdapter<Integer> lengthAdapter;
        public ErrorDetailTypeAdapter(Gson gson) {
            this.codeAdapter = gson.getAdapter(String.class);
            this.lengthAdapter = gson.getAdapter(Integer.class);
        }
        @Override
        public void write(JsonWriter out, Models.Profile value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("code");
            String code = value.getCode();
            this.codeAdapter.write(out, code);
            out.name("length");
            // Kept boxed, so a null length passes to the delegate as a JSON null and no unboxing
            // can fail.
            Integer length = value.getLength();
            this.lengthAdapter.write(out, length);
            out.endObject();
        }
        @Override
        public Models.Profile read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (JsonToken.NULL == token) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String readCode = null; 
            Integer readLength = null; 
            while (in.hasNext()) {
                String name = in.nextName();
                // An explicit null is consumed here and leaves the matching local at null.
                if (JsonToken.NULL == in.peek()) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "code":
                        readCode = this.codeAdapter.read(in);
                        continue;
                    case "length":
                        readLength = this.lengthAdapter.read(in);
                        continue;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            // For example, {"code":"A"} gives code "A" and length null, and {"length":3,"x":true}
            // gives a null code and length 3.
            return new ErrorDetail(readCode, readLength);
        }
    }
}
