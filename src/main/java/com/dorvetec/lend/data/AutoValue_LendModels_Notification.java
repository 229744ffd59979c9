/*
 * Converts notifications to and from JSON objects with Gson. GsonTypeAdapter keeps one adapter per
 * property, taken from the Gson instance it is built with. read walks the object's names and fills
 * local values before calling the constructor, and write emits the five properties in a fixed
 * order. A JSON null, whether for the whole notification or for a single property, leaves the
 * matching result null.
 */
package com.dorvetec.lend.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_LendModels_Notification extends $AutoValue_LendModels_Notification {

  AutoValue_LendModels_Notification(
      String type,
      String title,
      String text,
      String focus,
      LendModels.NotificationStyle style) {
    super(type, title, text, focus, style);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.Notification> {
    private final TypeAdapter<String> typeAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> textAdapter;
    private final TypeAdapter<String> focusAdapter;
    private final TypeAdapter<LendModels.NotificationStyle> styleAdapter;
    /**
     * Adapters are looked up once here, so style uses whatever NotificationStyle adapter this Gson
     * instance is set up to provide.
     */
    public GsonTypeAdapter(Gson gson) {
      this.typeAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.textAdapter = gson.getAdapter(String.class);
      this.focusAdapter = gson.getAdapter(String.class);
      this.styleAdapter = gson.getAdapter(LendModels.NotificationStyle.class);
    }
    @Override
    public LendModels.Notification read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String type = null;
      String title = null;
      String text = null;
      String focus = null;
      LendModels.NotificationStyle style = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is consumed and skipped, so the property keeps its null default. A property
        // missing from the object ends up the same way.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // If a name appears twice, the later value wins, since each case simply overwrites its
        // local.
        switch (_name) {
          case "type": {
            type = typeAdapter.read(jsonReader);
            break;
          }
          case "title": {
            title = titleAdapter.read(jsonReader);
            break;
          }
          case "text": {
            text = textAdapter.read(jsonReader);
            break;
          }
          case "focus": {
            focus = focusAdapter.read(jsonReader);
            break;
          }
          case "style": {
            style = styleAdapter.read(jsonReader);
            break;
          }
          // The value under an unknown name is skipped, nested objects included, so extra fields
          // do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_LendModels_Notification(
          type,
          title,
          text,
          focus,
          style);
    }
    @Override
    public void write(JsonWriter jsonWriter, LendModels.Notification object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every property name is written even when its value is null. The value adapter then writes
      // a null, and whether that survives in the output depends on the writer's null setting.
      jsonWriter.beginObject();
      jsonWriter.name("type");
      typeAdapter.write(jsonWriter, object.type());
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("text");
      textAdapter.write(jsonWriter, object.text());
      jsonWriter.name("focus");
      focusAdapter.write(jsonWriter, object.focus());
      jsonWriter.name("style");
      styleAdapter.write(jsonWriter, object.style());
      jsonWriter.endObject();
    }
  }

}
