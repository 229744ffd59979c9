/*
 * Concrete final class for Models.Msisdn with a Gson adapter that maps it to a one-key object of
 * the form {"token": "..."}. TokenBase rejects a null token, so reading an object that lacks the
 * key or sets it to null throws NullPointerException from the constructor, after the whole object
 * has been consumed. Any other key is skipped.
 */
package com.dorvetec.api.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Forwards its single string to TokenBase, which enforces that it is not null.
 */
final class Token extends TokenBase {

    Token(String token) {
        super(token);
    }

    public static final class TokenTypeAdapter extends TypeAdapter<Models.Msisdn> {
        private final TypeAdapter<String> tokenAdapter;

        public TokenTypeAdapter(Gson gson) {
            this.tokenAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter out, Models.Msisdn value) throws IOException {
            // A null value is written as JSON null. read returns null for that token before
            // calling beginObject.
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("token");
            // getToken is written under "token". read maps that key back into the constructor.
            String token = value.getToken();
            this.tokenAdapter.write(out, token);
            out.endObject();
        }
        @Override
        public Models.Msisdn read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (JsonToken.NULL == token) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String readToken = null;
            while (in.hasNext()) {
                String name = in.nextName();
                // An explicit "token":null is consumed here and leaves readToken null, so the
                // constructor below then throws.
                if (JsonToken.NULL == in.peek()) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "token":
                        readToken = this.tokenAdapter.read(in);
                        continue;
                    default:
                        // For example, {"token":"t","x":[1,2]} skips the array and reads as token
                        // "t".
                        in.skipValue();
                }
            }
            in.endObject();
            return new Token(readToken);
        }
    }
}
