/*
 * Concrete final class for Models.ErrorInfo, plus a Gson adapter that writes it as an object with
 * code, message and result_code and reads such an object back through the ApiResponse constructor.
 * read accepts the keys in any order and skips unknown keys. A key that is missing or null takes
 * its default: 0 for code and null for the two strings.
 */
package com.dorvetec.api.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Holds no fields of its own. It forwards all three values to ErrorBody and is the class that read
 * builds.
 */
final class ApiResponse extends ErrorBody {

    ApiResponse(int code, String message, String resultCode) {
        super(code, message, resultCode);
    }

    /**
     * Adapter for Models.ErrorInfo. getResultCode travels under the key "result_code", and read
     * maps that key back to resultCode, so both sides must change together.
     */
    public static final class ApiResponseTypeAdapter extends TypeAdapter<Models.ErrorInfo> {
        private final TypeAdapter<Integer> codeAdapter;
        private final TypeAdapter<String> messageAdapter;
        private final TypeAdapter<String> resultCodeAdapter;
        public ApiResponseTypeAdapter(Gson gson) {
            this.codeAdapter = gson.getAdapter(Integer.class);
            this.messageAdapter = gson.getAdapter(String.class);
            this.resultCodeAdapter = gson.getAdapter(String.class);
        }
        @Override
        public void write(JsonWriter out, Models.ErrorInfo value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("code");
            // Held as a primitive int here, so a code is always emitted, even when it is 0.
            // message and result_code may go out as JSON null.
            int code = value.getCode();
            this.codeAdapter.write(out, code);
            out.name("message");
            String message = value.getMessage();
            this.messageAdapter.write(out, message);
            out.name("result_code");
            String resultCode = value.getResultCode();
            this.resultCodeAdapter.write(out, resultCode);
            out.endObject();
        }
        @Override
        public Models.ErrorInfo read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (JsonToken.NULL == token) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            int readCode = 0; 
            String readMessage = null; 
            String readResultCode = null; 
            while (in.hasNext()) {
                String name = in.nextName();
                // Skipping explicit nulls before the switch means the Integer returned for "code"
                // is never null when it is unboxed into readCode.
                if (JsonToken.NULL == in.peek()) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "code":
                        readCode = this.codeAdapter.read(in);
                        continue;
                    case "message":
                        readMessage = this.messageAdapter.read(in);
                        continue;
                    case "result_code":
                        readResultCode = this.resultCodeAdapter.read(in);
                        continue;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            // For example, {"message":"x","extra":1} gives code 0, message "x" and a null
            // resultCode.
            return new ApiResponse(readCode, readMessage, readResultCode);
        }
    }
}
