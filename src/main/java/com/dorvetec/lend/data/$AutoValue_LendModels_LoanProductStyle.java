package com.dorvetec.lend.data;

import com.google.b.d.a_2;
import com.google.b.d.b_2;
import com.google.b.d.c_2;
import com.google.b.f;
import com.google.b.v;

import java.io.IOException;

/**
 * Six String fields passed unchanged to the parent constructor.
 */
abstract class $AutoValue_LendModels_LoanProductStyle extends $$AutoValue_LendModels_LoanProductStyle {
  $AutoValue_LendModels_LoanProductStyle(
      String button_text,
      String button_color,
      String icon,
      String icon_color,
      String background_color,
      String background_shape) {
    super(button_text, button_color, icon, icon_color, background_color, background_shape);
  }

  /**
   * JSON adapter whose keys match the accessor names exactly. Every field has its own String
   * adapter from the same lookup. No value is checked or converted here.
   */
  public static final class GsonTypeAdapter extends v<LendModels.LoanProductStyle> {
    private final v<String> button_textAdapter;
    private final v<String> button_colorAdapter;
    private final v<String> iconAdapter;
    private final v<String> icon_colorAdapter;
    private final v<String> background_colorAdapter;
    private final v<String> background_shapeAdapter;
    public GsonTypeAdapter(f gson) {
      this.button_textAdapter = gson.a(String.class);
      this.button_colorAdapter = gson.a(String.class);
      this.iconAdapter = gson.a(String.class);
      this.icon_colorAdapter = gson.a(String.class);
      this.background_colorAdapter = gson.a(String.class);
      this.background_shapeAdapter = gson.a(String.class);
    }

    /**
     * All six keys are written, even when a value is null.
     */
    @Override public void write(c_2 jsonWriter, LendModels.LoanProductStyle object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("button_text");
      button_textAdapter.write(jsonWriter, object.button_text());
      jsonWriter.a("button_color");
      button_colorAdapter.write(jsonWriter, object.button_color());
      jsonWriter.a("icon");
      iconAdapter.write(jsonWriter, object.icon());
      jsonWriter.a("icon_color");
      icon_colorAdapter.write(jsonWriter, object.icon_color());
      jsonWriter.a("background_color");
      background_colorAdapter.write(jsonWriter, object.background_color());
      jsonWriter.a("background_shape");
      background_shapeAdapter.write(jsonWriter, object.background_shape());
      jsonWriter.e();
    }

    /**
     * A missing key and an explicit null both leave the field null. Keys outside the six listed
     * fall to the default branch. A repeated key overwrites the earlier value.
     */
    @Override public LendModels.LoanProductStyle read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      String button_text = null;
      String button_color = null;
      String icon = null;
      String icon_color = null;
      String background_color = null;
      String background_shape = null;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // Nulls are handled before the switch, so no String adapter receives a null.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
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
          default: {
            jsonReader.n();
            break;
          }
        }
      }
      jsonReader.d();
      // All six arguments are Strings, so the compiler cannot catch a swapped position. Keep the
      // order button_text, button_color, icon, icon_color, background_color, background_shape.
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
