/*
 * Concrete final class for Models.SmsMessage and a Gson adapter that maps it to a JSON object with
 * five snake_case keys. write emits every key in a fixed order through per-field delegates. read
 * collects the keys in any order into locals and builds the object once the closing brace has been
 * consumed. SmsEventBase rejects null for orig_address, display_message_body and message_body, so
 * read throws NullPointerException when any of those three is missing or null. email_from may be
 * absent, and timestamp_millis then defaults to 0.
 */
package com.dorvetec.api.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Forwards all five values to SmsEventBase, whose constructor does the null checks.
 */
final class SmsEvent extends SmsEventBase {

    SmsEvent(String origAddress, String emailFrom,
        String displayMessageBody, long timestampMillis, String messageBody) {
        super(origAddress, emailFrom, displayMessageBody, timestampMillis,
            messageBody);
    }

    public static final class SmsEventTypeAdapter extends TypeAdapter<Models.SmsMessage> {
        private final TypeAdapter<String> origAddressAdapter;
        private final TypeAdapter<String> emailFromAdapter;
        private final TypeAdapter<String> displayMessageBodyAdapter;
        /**
         * A boxed Long delegate serves the primitive timestamp through autoboxing.
         */
        private final TypeAdapter<Long> timestampMillisAdapter;
        private final TypeAdapter<String> messageBodyAdapter;

        public SmsEventTypeAdapter(Gson gson) {
            this.origAddressAdapter = gson.getAdapter(String.class);
            this.emailFromAdapter = gson.getAdapter(String.class);
            this.displayMessageBodyAdapter = gson.getAdapter(String.class);
            this.timestampMillisAdapter = gson.getAdapter(Long.class);
            this.messageBodyAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter out, Models.SmsMessage value)
            throws IOException {
            // A null message is written as JSON null, which read's NULL branch turns back into
            // null.
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("orig_address");
            String origAddress = value.getOrigAddress();
            this.origAddressAdapter.write(out, origAddress);
            out.name("email_from");
            String emailFrom = value.getEmailFrom();
            // email_from is the only string that may be null. A null value goes out as JSON null,
            // or is dropped with its name when the writer does not serialize nulls.
            this.emailFromAdapter.write(out, emailFrom);
            out.name("display_message_body");
            String displayMessageBody = value.getDisplayMessageBody();
            this.displayMessageBodyAdapter.write(out, displayMessageBody);
            out.name("timestamp_millis");
            // Held as a primitive long, so a timestamp is always written, 0 included.
            long timestampMillis = value.getTimestampMillis();
            this.timestampMillisAdapter.write(out, timestampMillis);
            out.name("message_body");
            String messageBody = value.getMessageBody();
            this.messageBodyAdapter.write(out, messageBody);
            out.endObject();
        }

        @Override
        public Models.SmsMessage read(JsonReader in)
            throws IOException {
            JsonToken token = in.peek();
            if (JsonToken.NULL == token) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String readOrigAddress = null;
            String readEmailFrom = null;
            String readDisplayMessageBody = null;
            // A missing or null timestamp_millis stays 0L, which cannot be told apart from an
            // explicit 0.
            long readTimestampMillis = 0L;
            String readMessageBody = null;
            while (in.hasNext()) {
                String name = in.nextName();
                // Skipping null tokens leaves each local at its default. For the three required
                // strings, that means the constructor below will throw.
                if (JsonToken.NULL == in.peek()) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "orig_address":
                        readOrigAddress = this.origAddressAdapter.read(in);
                        continue;
                    case "email_from":
                        readEmailFrom = this.emailFromAdapter.read(in);
                        continue;
                    case "display_message_body":
                        readDisplayMessageBody = this.displayMessageBodyAdapter.read(in);
                        continue;
                    case "timestamp_millis":
                        // The Long from the delegate is unboxed here. A number that is not a long,
                        // such as 1.5, makes the delegate throw.
                        readTimestampMillis = this.timestampMillisAdapter.read(in);
                        continue;
                    case "message_body":
                        readMessageBody = this.messageBodyAdapter.read(in);
                        continue;
                    default:
                        // The whole value of an unknown key is skipped so the reader stays on the
                        // next name.
                        in.skipValue();
                }
            }
            in.endObject();
            // The constructor's null checks fire here. For example,
            // {"orig_address":"a","message_body":"b"} lacks display_message_body and throws
            // NullPointerException "Null displayMessageBody".
            return new SmsEvent(
                readOrigAddress,
                readEmailFrom,
                readDisplayMessageBody,
                readTimestampMillis,
                readMessageBody);
        }
    }
}
