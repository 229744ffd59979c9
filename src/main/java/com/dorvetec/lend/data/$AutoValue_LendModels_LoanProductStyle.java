/*
 * Maps a style record of six strings (button text and colour, icon and its colour, background
 * colour and shape) to and from a flat JSON object keyed by the accessor names. GsonTypeAdapter
 * fetches one String adapter per field from the Gson instance at construction. write emits all six
 * keys in a fixed order. read accepts them in any order, ignores unknown ones and hands the
 * collected values, null where absent, to the concrete value class.
 */
package com.dorvetec.lend.data;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

abstract class $AutoValue_LendModels_LoanProductStyle extends $$AutoValue_LendModels_LoanProductStyle {
  /**
   * The six String parameters pass straight up in this order. Because all of them share the same
   * type, a reordering would compile and silently swap fields.
   */
  $AutoValue_LendModels_LoanProductStyle(
      String button_text,
      String button_color,
      String icon,
      String icon_color,
      String background_color,
      String background_shape) {
    super(button_text, button_color, icon, icon_color, background_color, background_shape);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.LoanProductStyle> {
    private final TypeAdapter<String> button_textAdapter;
    private final TypeAdapter<String> button_colorAdapter;
    private final TypeAdapter<String> iconAdapter;
    private final TypeAdapter<String> icon_colorAdapter;
    private final TypeAdapter<String> background_colorAdapter;
    private final TypeAdapter<String> background_shapeAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.button_textAdapter = gson.getAdapter(String.class);
      this.button_colorAdapter = gson.getAdapter(String.class);
      this.iconAdapter = gson.getAdapter(String.class);
      this.icon_colorAdapter = gson.getAdapter(String.class);
      this.background_colorAdapter = gson.getAdapter(String.class);
      this.background_shapeAdapter = gson.getAdapter(String.class);
    }

    /**
     * A null style is written as a JSON null instead of an object, and read maps that null back to
     * null.
     */
    @Override public void write(JsonWriter jsonWriter, LendModels.LoanProductStyle object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("button_text");
      button_textAdapter.write(jsonWriter, object.button_text());
      jsonWriter.name("button_color");
      button_colorAdapter.write(jsonWriter, object.button_color());
      jsonWriter.name("icon");
      iconAdapter.write(jsonWriter, object.icon());
      jsonWriter.name("icon_color");
      icon_colorAdapter.write(jsonWriter, object.icon_color());
      jsonWriter.name("background_color");
      background_colorAdapter.write(jsonWriter, object.background_color());
      jsonWriter.name("background_shape");
      background_shapeAdapter.write(jsonWriter, object.background_shape());
      jsonWriter.endObject();
    }

    @Override public LendModels.LoanProductStyle read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // This fails with an exception if the next token is not the start of an object, for example
      // when the style arrives as a plain string.
      jsonReader.beginObject();
      String button_text = null;
      String button_color = null;
      String icon = null;
      String icon_color = null;
      String background_color = null;
      String background_shape = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Explicit nulls are consumed and skipped, which leaves that field null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "button_text": {
            button_text = button_textAdapter.read(jsonReader);
            break;
          }
          case "button_color": {
            button_color = button_colorAdapter.read(jsonReader);
            break;
          }
          case "icon": {
            icon = iconAdapter.read(jsonReader);
            break;
          }
          case "icon_color": {
            icon_color = icon_colorAdapter.read(jsonReader);
            break;
          }
          case "background_color": {
            background_color = background_colorAdapter.read(jsonReader);
            break;
          }
          case "background_shape": {
            background_shape = background_shapeAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped with their whole value, so {"icon": "x", "extra": [1, 2]}
          // reads icon as "x" and leaves the other five fields null.
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // Duplicate keys keep their last value, since each case simply overwrites its local
      // variable.
      return new AutoValue_LendModels_LoanProductStyle(
          button_text,
          button_color,
          icon,
          icon_color,
          background_color,
          background_shape);
    }
  }
}
