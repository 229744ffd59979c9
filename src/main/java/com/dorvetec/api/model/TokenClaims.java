/*
 * Concrete final class for Models.JwtToken and a Gson adapter that maps its four claims to the
 * JSON keys "msisdn", "email", "iat" and "exp". The subject travels under "msisdn" rather than a
 * key named after it, and read maps that key back to the first constructor argument. The two long
 * claims are always written and default to 0 when absent or null on read, while the strings
 * default to null and are passed on as such to JwtAuth.
 */
package com.dorvetec.api.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Forwards the four claims to JwtAuth and is the type that read builds.
 */
final class TokenClaims extends JwtAuth {

    TokenClaims(String subject, String email, long issuedAt,
        long expiration) {
        super(subject, email, issuedAt, expiration);
    }

    public static final class TokenClaimsTypeAdapter extends TypeAdapter<Models.JwtToken> {
        private final TypeAdapter<String> msisdnAdapter;
        private final TypeAdapter<String> emailAdapter;
        /**
         * Boxed Long delegates serve the primitive issuedAt and expiration through autoboxing.
         */
        private final TypeAdapter<Long> iatAdapter;
        private final TypeAdapter<Long> expAdapter;

        public TokenClaimsTypeAdapter(Gson gson) {
            this.msisdnAdapter = gson.getAdapter(String.class);
            this.emailAdapter = gson.getAdapter(String.class);
            this.iatAdapter = gson.getAdapter(Long.class);
            this.expAdapter = gson.getAdapter(Long.class);
        }
        @Override
        public void write(JsonWriter out, Models.JwtToken value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("msisdn");
            // The subject is written under "msisdn". The matching case in read must use the same
            // key, or the subject reads back as null.
            String subject = value.getSubject();
            this.msisdnAdapter.write(out, subject);
            out.name("email");
            String email = value.getEmail();
            this.emailAdapter.write(out, email);
            out.name("iat");
            // Written exactly as held, with no unit conversion. Being primitive, the value is
            // always emitted, 0 included.
            long issuedAt = value.getIssuedAt();
            this.iatAdapter.write(out, issuedAt);
            out.name("exp");
            long expiration = value.getExpiration();
            this.expAdapter.write(out, expiration);
            out.endObject();
        }
        @Override
        public Models.JwtToken read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (JsonToken.NULL == token) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String readSubject = null; 
            String readEmail = null; 
            // Defaults for absent or null claims. For example, {"msisdn":"x","exp":null} gives
            // subject "x", a null email, and 0 for both issuedAt and expiration.
            long readIssuedAt = 0L; 
            long readExpiration = 0L; 
            while (in.hasNext()) {
                String name = in.nextName();
                if (JsonToken.NULL == in.peek()) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "msisdn":
                        readSubject = this.msisdnAdapter.read(in);
                        continue;
                    case "email":
                        readEmail = this.emailAdapter.read(in);
                        continue;
                    case "iat":
                        // The Long from the delegate is unboxed here. This cannot meet a null
                        // because null tokens were skipped above, but a fractional number makes
                        // the delegate throw.
                        readIssuedAt = this.iatAdapter.read(in);
                        continue;
                    case "exp":
                        readExpiration = this.expAdapter.read(in);
                        continue;
                    default:
                        // Claims other than the four known keys are skipped whole and not kept.
                        in.skipValue();
                }
            }
            in.endObject();
            return new TokenClaims(readSubject, readEmail, readIssuedAt, readExpiration);
        }
    }
}
