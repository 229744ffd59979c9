/*
 * Converts a balance detail, which has five text properties, between JSON and its model with Gson.
 * The nested GsonTypeAdapter gets a String adapter for each property from the supplied Gson. read
 * matches keys to properties, and write emits them in the order title, subtitle, total, remaining,
 * used.
 */
package com.dorvetec.lend.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_LendModels_BalanceDetail extends $AutoValue_LendModels_BalanceDetail {

  AutoValue_LendModels_BalanceDetail(
      String title,
      String subtitle,
      String total,
      String remaining,
      String used) {
    super(title, subtitle, total, remaining, used);
  }

  /**
   * total, remaining and used are kept exactly as the strings found in the JSON; nothing here
   * parses or checks them as numbers.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.BalanceDetail> {
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> subtitleAdapter;
    private final TypeAdapter<String> totalAdapter;
    private final TypeAdapter<String> remainingAdapter;
    private final TypeAdapter<String> usedAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.titleAdapter = gson.getAdapter(String.class);
      this.subtitleAdapter = gson.getAdapter(String.class);
      this.totalAdapter = gson.getAdapter(String.class);
      this.remainingAdapter = gson.getAdapter(String.class);
      this.usedAdapter = gson.getAdapter(String.class);
    }
    @Override
    public LendModels.BalanceDetail read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String title = null;
      String subtitle = null;
      String total = null;
      String remaining = null;
      String used = null;
      // Loops until the object's closing brace. The order of keys does not matter, and the last
      // occurrence of a duplicate key wins.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null is consumed and skipped, which leaves the property null just as if the key
        // were absent. For {"title":"Data","used":null,"total":"5"} the result has title "Data",
        // total "5" and the other three properties null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "title": {
            title = titleAdapter.read(jsonReader);
            break;
          }
          case "subtitle": {
            subtitle = subtitleAdapter.read(jsonReader);
            break;
          }
          case "total": {
            total = totalAdapter.read(jsonReader);
            break;
          }
          case "remaining": {
            remaining = remainingAdapter.read(jsonReader);
            break;
          }
          case "used": {
            used = usedAdapter.read(jsonReader);
            break;
          }
          // An unknown key is skipped along with its whole value, including any nested object or
          // array.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_LendModels_BalanceDetail(
          title,
          subtitle,
          total,
          remaining,
          used);
    }
    @Override
    public void write(JsonWriter jsonWriter, LendModels.BalanceDetail object) throws IOException {
      // A null model becomes JSON null, which mirrors read returning null for a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("subtitle");
      subtitleAdapter.write(jsonWriter, object.subtitle());
      jsonWriter.name("total");
      totalAdapter.write(jsonWriter, object.total());
      jsonWriter.name("remaining");
      remainingAdapter.write(jsonWriter, object.remaining());
      jsonWriter.name("used");
      usedAdapter.write(jsonWriter, object.used());
      jsonWriter.endObject();
    }
  }

}
