/*
 * Maps transaction style values to and from JSON objects with Gson, using five string properties:
 * title_color, text_color, bulb_color, stem_color and icon. read accepts the properties in any
 * order, ignores nulls and unknown names, and calls the constructor once the object closes. write
 * emits them in a fixed order, so the output order does not depend on the input order.
 */
package com.dorvetec.lend.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_LendModels_TransactionStyle extends $AutoValue_LendModels_TransactionStyle {

  AutoValue_LendModels_TransactionStyle(
      String title_color,
      String text_color,
      String bulb_color,
      String stem_color,
      String icon) {
    super(title_color, text_color, bulb_color, stem_color, icon);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.TransactionStyle> {
    private final TypeAdapter<String> title_colorAdapter;
    private final TypeAdapter<String> text_colorAdapter;
    private final TypeAdapter<String> bulb_colorAdapter;
    private final TypeAdapter<String> stem_colorAdapter;
    private final TypeAdapter<String> iconAdapter;
    /**
     * Adapters are fetched once per GsonTypeAdapter and reused for every read and write.
     */
    public GsonTypeAdapter(Gson gson) {
      this.title_colorAdapter = gson.getAdapter(String.class);
      this.text_colorAdapter = gson.getAdapter(String.class);
      this.bulb_colorAdapter = gson.getAdapter(String.class);
      this.stem_colorAdapter = gson.getAdapter(String.class);
      this.iconAdapter = gson.getAdapter(String.class);
    }
    @Override
    public LendModels.TransactionStyle read(JsonReader jsonReader) throws IOException {
      // Returning here, before beginObject, keeps a null style from throwing. The null token is
      // consumed so the reader moves on.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String title_color = null;
      String text_color = null;
      String bulb_color = null;
      String stem_color = null;
      String icon = null;
      // For {"icon":"bolt","bulb_color":"#FFAA00","icon":"star"} the loop ends with icon "star",
      // because later duplicates overwrite earlier ones. bulb_color is set and the other three
      // properties stay null.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "title_color": {
            title_color = title_colorAdapter.read(jsonReader);
            break;
          }
          case "text_color": {
            text_color = text_colorAdapter.read(jsonReader);
            break;
          }
          case "bulb_color": {
            bulb_color = bulb_colorAdapter.read(jsonReader);
            break;
          }
          case "stem_color": {
            stem_color = stem_colorAdapter.read(jsonReader);
            break;
          }
          case "icon": {
            icon = iconAdapter.read(jsonReader);
            break;
          }
          // skipValue here keeps the reader in step when the input carries properties this type
          // does not have.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // endObject consumes the closing brace, so a parent adapter reading this nested style can
      // continue with its own next name.
      jsonReader.endObject();
      return new AutoValue_LendModels_TransactionStyle(
          title_color,
          text_color,
          bulb_color,
          stem_color,
          icon);
    }
    @Override
    public void write(JsonWriter jsonWriter, LendModels.TransactionStyle object) throws IOException {
      // A null style writes JSON null, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("title_color");
      title_colorAdapter.write(jsonWriter, object.title_color());
      jsonWriter.name("text_color");
      text_colorAdapter.write(jsonWriter, object.text_color());
      jsonWriter.name("bulb_color");
      bulb_colorAdapter.write(jsonWriter, object.bulb_color());
      jsonWriter.name("stem_color");
      stem_colorAdapter.write(jsonWriter, object.stem_color());
      jsonWriter.name("icon");
      iconAdapter.write(jsonWriter, object.icon());
      jsonWriter.endObject();
    }
  }

}
