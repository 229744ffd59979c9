/*
 * Converts user level values to and from JSON objects with Gson: a title, an int rank and twelve
 * further strings for colours, icons and text. GsonTypeAdapter fetches one adapter per property
 * from the Gson instance it receives. read scans the object's names in any order into locals,
 * skips nulls and unknown names, and only then calls the fourteen-argument constructor; write
 * emits all fourteen names in a fixed order. rank differs from the rest because it is a primitive
 * int and can never come out null.
 */
package com.dorvetec.lend.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_LendModels_UserLevel extends $AutoValue_LendModels_UserLevel {

  /**
   * Argument order must match the superclass constructor exactly. Every argument except rank is a
   * string, so swapping two of them still compiles without any warning.
   */
  AutoValue_LendModels_UserLevel(
      String title,
      int rank,
      String main_color,
      String shade_color,
      String highlight_color,
      String goal_color,
      String main_icon,
      String progress_color,
      String gradient_start_color,
      String gradient_end_color,
      String next_award_icon,
      String next_award_text,
      String next_main_color,
      String goal_points_text) {
    super(
        title,
        rank,
        main_color,
        shade_color,
        highlight_color,
        goal_color,
        main_icon,
        progress_color,
        gradient_start_color,
        gradient_end_color,
        next_award_icon,
        next_award_text,
        next_main_color,
        goal_points_text);
  }

  /**
   * The fourteen adapter fields, one per property, are all resolved in the constructor before any
   * read or write.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.UserLevel> {
    private final TypeAdapter<String> titleAdapter;
    /**
     * rank is handled through the boxed Integer adapter because Gson adapters work on objects. The
     * value is unboxed on read and boxed on write.
     */
    private final TypeAdapter<Integer> rankAdapter;
    private final TypeAdapter<String> main_colorAdapter;
    private final TypeAdapter<String> shade_colorAdapter;
    private final TypeAdapter<String> highlight_colorAdapter;
    private final TypeAdapter<String> goal_colorAdapter;
    private final TypeAdapter<String> main_iconAdapter;
    private final TypeAdapter<String> progress_colorAdapter;
    private final TypeAdapter<String> gradient_start_colorAdapter;
    private final TypeAdapter<String> gradient_end_colorAdapter;
    private final TypeAdapter<String> next_award_iconAdapter;
    private final TypeAdapter<String> next_award_textAdapter;
    private final TypeAdapter<String> next_main_colorAdapter;
    private final TypeAdapter<String> goal_points_textAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.titleAdapter = gson.getAdapter(String.class);
      this.rankAdapter = gson.getAdapter(Integer.class);
      this.main_colorAdapter = gson.getAdapter(String.class);
      this.shade_colorAdapter = gson.getAdapter(String.class);
      this.highlight_colorAdapter = gson.getAdapter(String.class);
      this.goal_colorAdapter = gson.getAdapter(String.class);
      this.main_iconAdapter = gson.getAdapter(String.class);
      this.progress_colorAdapter = gson.getAdapter(String.class);
      this.gradient_start_colorAdapter = gson.getAdapter(String.class);
      this.gradient_end_colorAdapter = gson.getAdapter(String.class);
      this.next_award_iconAdapter = gson.getAdapter(String.class);
      this.next_award_textAdapter = gson.getAdapter(String.class);
      this.next_main_colorAdapter = gson.getAdapter(String.class);
      this.goal_points_textAdapter = gson.getAdapter(String.class);
    }
    @Override
    public LendModels.UserLevel read(JsonReader jsonReader) throws IOException {
      // A null in place of the whole level returns null rather than a level with rank 0.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String title = null;
      // rank defaults to 0, so a missing rank, a null rank and an explicit 0 all produce the same
      // level and cannot be told apart afterwards.
      int rank = 0;
      String main_color = null;
      String shade_color = null;
      String highlight_color = null;
      String goal_color = null;
      String main_icon = null;
      String progress_color = null;
      String gradient_start_color = null;
      String gradient_end_color = null;
      String next_award_icon = null;
      String next_award_text = null;
      String next_main_color = null;
      String goal_points_text = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // This null check must come before the switch. For "rank", Gson's Integer adapter would
        // otherwise return null, and calling intValue on it would throw.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "title": {
            title = titleAdapter.read(jsonReader);
            break;
          }
          case "rank": {
            // For {"rank":3} this sets rank to 3. For {"rank":null} the earlier check skips the
            // value and rank stays 0.
            rank = rankAdapter.read(jsonReader).intValue();
            break;
          }
          case "main_color": {
            main_color = main_colorAdapter.read(jsonReader);
            break;
          }
          case "shade_color": {
            shade_color = shade_colorAdapter.read(jsonReader);
            break;
          }
          case "highlight_color": {
            highlight_color = highlight_colorAdapter.read(jsonReader);
            break;
          }
          case "goal_color": {
            goal_color = goal_colorAdapter.read(jsonReader);
            break;
          }
          case "main_icon": {
            main_icon = main_iconAdapter.read(jsonReader);
            break;
          }
          case "progress_color": {
            progress_color = progress_colorAdapter.read(jsonReader);
            break;
          }
          case "gradient_start_color": {
            gradient_start_color = gradient_start_colorAdapter.read(jsonReader);
            break;
          }
          case "gradient_end_color": {
            gradient_end_color = gradient_end_colorAdapter.read(jsonReader);
            break;
          }
          case "next_award_icon": {
            next_award_icon = next_award_iconAdapter.read(jsonReader);
            break;
          }
          case "next_award_text": {
            next_award_text = next_award_textAdapter.read(jsonReader);
            break;
          }
          case "next_main_color": {
            next_main_color = next_main_colorAdapter.read(jsonReader);
            break;
          }
          case "goal_points_text": {
            goal_points_text = goal_points_textAdapter.read(jsonReader);
            break;
          }
          // Any other name, including a misspelled one, has its value skipped, so a wrongly named
          // property silently leaves its field at the default.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // endObject consumes the closing brace. The constructor runs only after it, so a malformed
      // object throws before any level is built.
      jsonReader.endObject();
      // Arguments follow the constructor's order, which need not match the order in which names
      // arrive in the JSON.
      return new AutoValue_LendModels_UserLevel(
          title,
          rank,
          main_color,
          shade_color,
          highlight_color,
          goal_color,
          main_icon,
          progress_color,
          gradient_start_color,
          gradient_end_color,
          next_award_icon,
          next_award_text,
          next_main_color,
          goal_points_text);
    }
    @Override
    public void write(JsonWriter jsonWriter, LendModels.UserLevel object) throws IOException {
      // A null level is written as JSON null, mirroring the null check in read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All fourteen names are written every time. String properties that are null reach their
      // adapters as null, and whether they appear or are dropped depends on the writer's null
      // handling.
      jsonWriter.beginObject();
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("rank");
      // object.rank() is autoboxed to Integer here, so rank is always written as a number, 0
      // included, and never as null.
      rankAdapter.write(jsonWriter, object.rank());
      jsonWriter.name("main_color");
      main_colorAdapter.write(jsonWriter, object.main_color());
      jsonWriter.name("shade_color");
      shade_colorAdapter.write(jsonWriter, object.shade_color());
      jsonWriter.name("highlight_color");
      highlight_colorAdapter.write(jsonWriter, object.highlight_color());
      jsonWriter.name("goal_color");
      goal_colorAdapter.write(jsonWriter, object.goal_color());
      jsonWriter.name("main_icon");
      main_iconAdapter.write(jsonWriter, object.main_icon());
      jsonWriter.name("progress_color");
      progress_colorAdapter.write(jsonWriter, object.progress_color());
      jsonWriter.name("gradient_start_color");
      gradient_start_colorAdapter.write(jsonWriter, object.gradient_start_color());
      jsonWriter.name("gradient_end_color");
      gradient_end_colorAdapter.write(jsonWriter, object.gradient_end_color());
      jsonWriter.name("next_award_icon");
      next_award_iconAdapter.write(jsonWriter, object.next_award_icon());
      jsonWriter.name("next_award_text");
      next_award_textAdapter.write(jsonWriter, object.next_award_text());
      jsonWriter.name("next_main_color");
      next_main_colorAdapter.write(jsonWriter, object.next_main_color());
      jsonWriter.name("goal_points_text");
      goal_points_textAdapter.write(jsonWriter, object.goal_points_text());
      jsonWriter.endObject();
    }
  }

}
