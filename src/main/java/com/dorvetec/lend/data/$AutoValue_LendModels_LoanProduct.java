/*
 * Maps a loan product of eleven fields to and from one flat JSON object whose keys match the
 * accessor names. Amount and fee are BigDecimal, the payback date goes through Gson's Date
 * handling, and the style is a nested object. The class constructor only passes its values up in
 * declaration order. The work sits in GsonTypeAdapter, which collects a delegate adapter per field
 * from the Gson instance when built, then walks the fields in a fixed order when writing and in
 * input order when reading.
 */
package com.dorvetec.lend.data;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

abstract class $AutoValue_LendModels_LoanProduct extends $$AutoValue_LendModels_LoanProduct {
  /**
   * Argument order must match the superclass constructor exactly: several neighbouring parameters
   * are all String, so a swap would still compile.
   */
  $AutoValue_LendModels_LoanProduct(
      String id,
      BigDecimal amount,
      BigDecimal fee,
      String currency,
      String title,
      String description,
      String dialog_title,
      String dialog_text,
      Date payback_date,
      String status,
      LendModels.LoanProductStyle style) {
    super(id, amount, fee, currency, title, description, dialog_title, dialog_text, payback_date, status, style);
  }

  /**
   * Build it with the same Gson instance that will use it, since every field adapter, the nested
   * style one included, comes from that instance's configuration.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.LoanProduct> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<BigDecimal> amountAdapter;
    private final TypeAdapter<BigDecimal> feeAdapter;
    private final TypeAdapter<String> currencyAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> dialog_titleAdapter;
    private final TypeAdapter<String> dialog_textAdapter;
    private final TypeAdapter<Date> payback_dateAdapter;
    private final TypeAdapter<String> statusAdapter;
    private final TypeAdapter<LendModels.LoanProductStyle> styleAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      // Amount and fee go through Gson's BigDecimal adapter, so a value such as 0.10 stays exactly
      // 0.10 rather than passing through a binary double.
      this.amountAdapter = gson.getAdapter(BigDecimal.class);
      this.feeAdapter = gson.getAdapter(BigDecimal.class);
      this.currencyAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.dialog_titleAdapter = gson.getAdapter(String.class);
      this.dialog_textAdapter = gson.getAdapter(String.class);
      // The text form of payback_date depends on the date format configured on the Gson instance.
      // Writer and reader must share that configuration for a round trip to give back the same
      // Date.
      this.payback_dateAdapter = gson.getAdapter(Date.class);
      this.statusAdapter = gson.getAdapter(String.class);
      this.styleAdapter = gson.getAdapter(LendModels.LoanProductStyle.class);
    }

    /**
     * Keys are written in the same fixed order as the constructor parameters, and a null product
     * becomes a JSON null.
     */
    @Override public void write(JsonWriter jsonWriter, LendModels.LoanProduct object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("amount");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("fee");
      feeAdapter.write(jsonWriter, object.fee());
      jsonWriter.name("currency");
      currencyAdapter.write(jsonWriter, object.currency());
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("dialog_title");
      dialog_titleAdapter.write(jsonWriter, object.dialog_title());
      jsonWriter.name("dialog_text");
      dialog_textAdapter.write(jsonWriter, object.dialog_text());
      jsonWriter.name("payback_date");
      payback_dateAdapter.write(jsonWriter, object.payback_date());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("style");
      // The style is written as a nested object by the adapter the Gson instance supplies for
      // LoanProductStyle.
      styleAdapter.write(jsonWriter, object.style());
      jsonWriter.endObject();
    }

    @Override public LendModels.LoanProduct read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      BigDecimal amount = null;
      BigDecimal fee = null;
      String currency = null;
      String title = null;
      String description = null;
      String dialog_title = null;
      String dialog_text = null;
      Date payback_date = null;
      String status = null;
      LendModels.LoanProductStyle style = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A key with an explicit null is consumed and skipped, so that field stays null exactly as
        // if the key were absent.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "amount": {
            amount = amountAdapter.read(jsonReader);
            break;
          }
          case "fee": {
            fee = feeAdapter.read(jsonReader);
            break;
          }
          case "currency": {
            currency = currencyAdapter.read(jsonReader);
            break;
          }
          case "title": {
            title = titleAdapter.read(jsonReader);
            break;
          }
          case "description": {
            description = descriptionAdapter.read(jsonReader);
            break;
          }
          case "dialog_title": {
            dialog_title = dialog_titleAdapter.read(jsonReader);
            break;
          }
          case "dialog_text": {
            dialog_text = dialog_textAdapter.read(jsonReader);
            break;
          }
          case "payback_date": {
            payback_date = payback_dateAdapter.read(jsonReader);
            break;
          }
          case "status": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          case "style": {
            // The nested style object is read in full by its own adapter before the loop moves on
            // to the next key.
            style = styleAdapter.read(jsonReader);
            break;
          }
          // Unrecognised keys are skipped along with their values, nested ones included, so the
          // reader stays aligned on the next key.
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // Every key left unset reaches the constructor as null. For {"id": "a", "fee": 1.5}, only id
      // and fee are set and the other nine arguments are null.
      return new AutoValue_LendModels_LoanProduct(
          id,
          amount,
          fee,
          currency,
          title,
          description,
          dialog_title,
          dialog_text,
          payback_date,
          status,
          style);
    }
  }
}
