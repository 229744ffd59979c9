/*
 * Converts an error, made of a numeric code and a message, between JSON and its model with Gson.
 * The nested GsonTypeAdapter reads the keys in any order and writes code, then message.
 */
package com.dorvetec.lend.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_LendModels_Error extends $AutoValue_LendModels_Error {

  AutoValue_LendModels_Error(
      int code,
      String message) {
    super(code, message);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.Error> {
    private final TypeAdapter<Integer> codeAdapter;
    private final TypeAdapter<String> messageAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.codeAdapter = gson.getAdapter(Integer.class);
      this.messageAdapter = gson.getAdapter(String.class);
    }
    @Override
    public LendModels.Error read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // A missing or null code stays 0, so such input cannot be told apart from an explicit code
      // of 0.
      int code = 0;
      String message = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "code": {
            // Gson's Integer adapter rejects a fractional number such as 4.5 with an exception
            // instead of truncating it. {"code":404} gives code 404 and a null message.
            code = codeAdapter.read(jsonReader).intValue();
            break;
          }
          case "message": {
            message = messageAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_LendModels_Error(
          code,
          message);
    }
    @Override
    public void write(JsonWriter jsonWriter, LendModels.Error object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("code");
      // code is an int, so it is always written as a number and never as null.
      codeAdapter.write(jsonWriter, object.code());
      jsonWriter.name("message");
      messageAdapter.write(jsonWriter, object.message());
      jsonWriter.endObject();
    }
  }

}
