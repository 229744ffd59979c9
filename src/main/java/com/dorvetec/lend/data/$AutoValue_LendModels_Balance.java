/*
 * Converts a balance value of category, amount and unit to and from a JSON object with those three
 * keys, using Gson's streaming reader and writer. GsonTypeAdapter asks the Gson instance once for
 * a per-field adapter, and write and read then go through those adapters field by field. The class
 * constructor only hands its three values to its superclass.
 */
package com.dorvetec.lend.data;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.math.BigDecimal;

abstract class $AutoValue_LendModels_Balance extends $$AutoValue_LendModels_Balance {
  $AutoValue_LendModels_Balance(
      String category,
      BigDecimal amount,
      String unit) {
    super(category, amount, unit);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.Balance> {
    private final TypeAdapter<String> categoryAdapter;
    private final TypeAdapter<BigDecimal> amountAdapter;
    private final TypeAdapter<String> unitAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.categoryAdapter = gson.getAdapter(String.class);
      this.amountAdapter = gson.getAdapter(BigDecimal.class);
      this.unitAdapter = gson.getAdapter(String.class);
    }

    /**
     * A null balance is written as a JSON null instead of an object, and read turns that null back
     * into null.
     */
    @Override public void write(JsonWriter jsonWriter, LendModels.Balance object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("category");
      categoryAdapter.write(jsonWriter, object.category());
      jsonWriter.name("amount");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("unit");
      unitAdapter.write(jsonWriter, object.unit());
      jsonWriter.endObject();
    }

    @Override public LendModels.Balance read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String category = null;
      BigDecimal amount = null;
      String unit = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null value is consumed here and the field keeps its null default, so
        // {"unit": null} reads the same as a missing unit key.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "category": {
            category = categoryAdapter.read(jsonReader);
            break;
          }
          case "amount": {
            amount = amountAdapter.read(jsonReader);
            break;
          }
          case "unit": {
            unit = unitAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped together with their whole value, nested or not, so extra
          // fields in the input do not fail the parse.
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // Keys may come in any order, and a repeated key keeps its last value. For {"amount": 12.50}
      // this passes null, 12.50 and null.
      return new AutoValue_LendModels_Balance(
          category,
          amount,
          unit);
    }
  }
}
