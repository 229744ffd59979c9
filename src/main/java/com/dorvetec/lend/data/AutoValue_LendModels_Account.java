/*
 * Converts an account between JSON and its immutable model with Gson. The nested GsonTypeAdapter
 * holds one delegate adapter per property. read walks the object's keys and hands each value to
 * the matching delegate, and write emits the four properties in a fixed order. The Gson passed to
 * the constructor must already be able to supply adapters for Notification and UserLevel, because
 * the constructor asks for them up front.
 */
package com.dorvetec.lend.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_LendModels_Account extends $AutoValue_LendModels_Account {

  AutoValue_LendModels_Account(
      float percentage,
      float points,
      LendModels.Notification notification,
      LendModels.UserLevel level) {
    super(percentage, points, notification, level);
  }

  /**
   * Reads and writes exactly the keys percentage, points, notification and level. Any other key in
   * the input is skipped together with its value.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.Account> {
    private final TypeAdapter<Float> percentageAdapter;
    private final TypeAdapter<Float> pointsAdapter;
    private final TypeAdapter<LendModels.Notification> notificationAdapter;
    private final TypeAdapter<LendModels.UserLevel> levelAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.percentageAdapter = gson.getAdapter(Float.class);
      this.pointsAdapter = gson.getAdapter(Float.class);
      this.notificationAdapter = gson.getAdapter(LendModels.Notification.class);
      this.levelAdapter = gson.getAdapter(LendModels.UserLevel.class);
    }
    @Override
    public LendModels.Account read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      float percentage = 0.0f;
      float points = 0.0f;
      LendModels.Notification notification = null;
      LendModels.UserLevel level = null;
      // Keys may come in any order, and a repeated key overwrites the earlier value. A key whose
      // value is JSON null is consumed and its property keeps its default, so
      // {"percentage":12.5,"points":null,"x":1} yields percentage 12.5, points 0.0, notification
      // and level null, and x is skipped.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "percentage": {
            // Unboxing cannot meet null here, because the null check above has already consumed
            // any JSON null.
            percentage = percentageAdapter.read(jsonReader).floatValue();
            break;
          }
          case "points": {
            points = pointsAdapter.read(jsonReader).floatValue();
            break;
          }
          case "notification": {
            notification = notificationAdapter.read(jsonReader);
            break;
          }
          case "level": {
            level = levelAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_LendModels_Account(
          percentage,
          points,
          notification,
          level);
    }
    @Override
    public void write(JsonWriter jsonWriter, LendModels.Account object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("percentage");
      percentageAdapter.write(jsonWriter, object.percentage());
      jsonWriter.name("points");
      pointsAdapter.write(jsonWriter, object.points());
      jsonWriter.name("notification");
      notificationAdapter.write(jsonWriter, object.notification());
      jsonWriter.name("level");
      levelAdapter.write(jsonWriter, object.level());
      jsonWriter.endObject();
    }
  }

}
