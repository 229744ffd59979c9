/*
 * Reads and writes notification style values as JSON objects through Gson; all five properties are
 * strings, an icon and four colours. The adapter's read collects properties by name in any order,
 * ignores nulls and unknown names, and builds the object only after the closing brace. write emits
 * them in the order icon, title_color, text_color, background_color, icon_color.
 */
package com.dorvetec.lend.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_LendModels_NotificationStyle extends $AutoValue_LendModels_NotificationStyle {

  AutoValue_LendModels_NotificationStyle(
      String icon,
      String title_color,
      String text_color,
      String background_color,
      String icon_color) {
    super(icon, title_color, text_color, background_color, icon_color);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.NotificationStyle> {
    private final TypeAdapter<String> iconAdapter;
    private final TypeAdapter<String> title_colorAdapter;
    private final TypeAdapter<String> text_colorAdapter;
    private final TypeAdapter<String> background_colorAdapter;
    private final TypeAdapter<String> icon_colorAdapter;
    /**
     * There is one String adapter per property, all taken from the Gson instance given here, so
     * string handling follows that instance's configuration.
     */
    public GsonTypeAdapter(Gson gson) {
      this.iconAdapter = gson.getAdapter(String.class);
      this.title_colorAdapter = gson.getAdapter(String.class);
      this.text_colorAdapter = gson.getAdapter(String.class);
      this.background_colorAdapter = gson.getAdapter(String.class);
      this.icon_colorAdapter = gson.getAdapter(String.class);
    }
    @Override
    public LendModels.NotificationStyle read(JsonReader jsonReader) throws IOException {
      // A bare JSON null in place of the object returns null, not a style with every property
      // null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String icon = null;
      String title_color = null;
      String text_color = null;
      String background_color = null;
      String icon_color = null;
      // For {"icon":"bell","text_color":null,"size":4} the loop sets icon, skips the null, skips
      // size, and leaves the other four properties null.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "icon": {
            icon = iconAdapter.read(jsonReader);
            break;
          }
          case "title_color": {
            title_color = title_colorAdapter.read(jsonReader);
            break;
          }
          case "text_color": {
            text_color = text_colorAdapter.read(jsonReader);
            break;
          }
          case "background_color": {
            background_color = background_colorAdapter.read(jsonReader);
            break;
          }
          case "icon_color": {
            icon_color = icon_colorAdapter.read(jsonReader);
            break;
          }
          // skipValue consumes the whole unknown value, so the reader is left positioned on the
          // next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // endObject must follow the loop, because hasNext returns false only at the closing brace.
      // Consuming that brace leaves the caller's reader just after this object.
      jsonReader.endObject();
      return new AutoValue_LendModels_NotificationStyle(
          icon,
          title_color,
          text_color,
          background_color,
          icon_color);
    }
    @Override
    public void write(JsonWriter jsonWriter, LendModels.NotificationStyle object) throws IOException {
      // A null style is written as JSON null, which matches the null case in read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("icon");
      iconAdapter.write(jsonWriter, object.icon());
      jsonWriter.name("title_color");
      title_colorAdapter.write(jsonWriter, object.title_color());
      jsonWriter.name("text_color");
      text_colorAdapter.write(jsonWriter, object.text_color());
      jsonWriter.name("background_color");
      background_colorAdapter.write(jsonWriter, object.background_color());
      jsonWriter.name("icon_color");
      icon_colorAdapter.write(jsonWriter, object.icon_color());
      jsonWriter.endObject();
    }
  }

}
