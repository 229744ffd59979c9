/*
 * Turns transactions into JSON objects and back with Gson, covering three strings, a BigDecimal
 * amount, a Date datetime and a nested style. GsonTypeAdapter borrows one adapter per property
 * from the Gson instance passed to it. read gathers properties by name into locals and builds the
 * transaction at the end, and write emits all six names in a fixed order. Null and missing
 * properties both become null values.
 */
package com.dorvetec.lend.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

final class AutoValue_LendModels_Transaction extends $AutoValue_LendModels_Transaction {

  AutoValue_LendModels_Transaction(
      String type,
      String title,
      String text,
      BigDecimal amount,
      Date datetime,
      LendModels.TransactionStyle style) {
    super(type, title, text, amount, datetime, style);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.Transaction> {
    private final TypeAdapter<String> typeAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> textAdapter;
    private final TypeAdapter<BigDecimal> amountAdapter;
    private final TypeAdapter<Date> datetimeAdapter;
    private final TypeAdapter<LendModels.TransactionStyle> styleAdapter;
    /**
     * amount and datetime use the Gson instance's BigDecimal and Date adapters, so the accepted
     * number and date text formats depend on how that instance is configured.
     */
    public GsonTypeAdapter(Gson gson) {
      this.typeAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.textAdapter = gson.getAdapter(String.class);
      this.amountAdapter = gson.getAdapter(BigDecimal.class);
      this.datetimeAdapter = gson.getAdapter(Date.class);
      this.styleAdapter = gson.getAdapter(LendModels.TransactionStyle.class);
    }
    @Override
    public LendModels.Transaction read(JsonReader jsonReader) throws IOException {
      // A JSON null where the transaction object should be yields null, not an empty transaction.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String type = null;
      String title = null;
      String text = null;
      BigDecimal amount = null;
      Date datetime = null;
      LendModels.TransactionStyle style = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A property given as null is consumed here and left at its null default, so
        // {"amount":null} reads the same as omitting amount.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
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
          case "amount": {
            amount = amountAdapter.read(jsonReader);
            break;
          }
          case "datetime": {
            datetime = datetimeAdapter.read(jsonReader);
            break;
          }
          // The nested style value is delegated to the TransactionStyle adapter obtained from
          // Gson.
          case "style": {
            style = styleAdapter.read(jsonReader);
            break;
          }
          // Unrecognised names are skipped together with their full value, nested objects or
          // arrays included.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_LendModels_Transaction(
          type,
          title,
          text,
          amount,
          datetime,
          style);
    }
    @Override
    public void write(JsonWriter jsonWriter, LendModels.Transaction object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Names are written even for null values. Whether those nulls appear in the output is up to
      // the writer's serialize-nulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("type");
      typeAdapter.write(jsonWriter, object.type());
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("text");
      textAdapter.write(jsonWriter, object.text());
      jsonWriter.name("amount");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("datetime");
      datetimeAdapter.write(jsonWriter, object.datetime());
      jsonWriter.name("style");
      styleAdapter.write(jsonWriter, object.style());
      jsonWriter.endObject();
    }
  }

}
