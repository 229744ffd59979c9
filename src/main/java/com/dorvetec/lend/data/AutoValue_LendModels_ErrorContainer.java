/*
 * Converts an object that holds a single error under the key "error" between JSON and its model.
 * The nested GsonTypeAdapter passes that value to the Error adapter from the supplied Gson.
 */
package com.dorvetec.lend.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_LendModels_ErrorContainer extends $AutoValue_LendModels_ErrorContainer {

  AutoValue_LendModels_ErrorContainer(
      LendModels.Error error) {
    super(error);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.ErrorContainer> {
    private final TypeAdapter<LendModels.Error> errorAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.errorAdapter = gson.getAdapter(LendModels.Error.class);
    }
    @Override
    public LendModels.ErrorContainer read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole object yields null. An object whose "error" is null or
      // missing instead gives the constructor a null error.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      LendModels.Error error = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "error": {
            // The delegate handles the nesting: for {"error":{"code":500,"message":"x"}} it reads
            // the inner object and returns an Error with code 500.
            error = errorAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_LendModels_ErrorContainer(
          error);
    }
    @Override
    public void write(JsonWriter jsonWriter, LendModels.ErrorContainer object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("error");
      errorAdapter.write(jsonWriter, object.error());
      jsonWriter.endObject();
    }
  }

}
