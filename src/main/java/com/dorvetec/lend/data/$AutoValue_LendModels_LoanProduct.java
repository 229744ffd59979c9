package com.dorvetec.lend.data;

import com.google.b.d.a_2;
import com.google.b.d.b_2;
import com.google.b.d.c_2;
import com.google.b.f;
import com.google.b.v;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Passes all eleven fields to the parent constructor in declared order. The adapter's read builds
 * instances with this same order.
 */
abstract class $AutoValue_LendModels_LoanProduct extends $$AutoValue_LendModels_LoanProduct {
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
   * JSON adapter for LoanProduct whose keys match the accessor names exactly. amount and fee go
   * through the BigDecimal adapter, and payback_date through the Date adapter, taken from the
   * instance given to the constructor. Their text form therefore follows that instance's setup.
   */
  public static final class GsonTypeAdapter extends v<LendModels.LoanProduct> {
    private final v<String> idAdapter;
    private final v<BigDecimal> amountAdapter;
    private final v<BigDecimal> feeAdapter;
    private final v<String> currencyAdapter;
    private final v<String> titleAdapter;
    private final v<String> descriptionAdapter;
    private final v<String> dialog_titleAdapter;
    private final v<String> dialog_textAdapter;
    private final v<Date> payback_dateAdapter;
    private final v<String> statusAdapter;
    private final v<LendModels.LoanProductStyle> styleAdapter;
    /**
     * One adapter per field is looked up once, here, rather than on every read or write.
     */
    public GsonTypeAdapter(f gson) {
      this.idAdapter = gson.a(String.class);
      this.amountAdapter = gson.a(BigDecimal.class);
      this.feeAdapter = gson.a(BigDecimal.class);
      this.currencyAdapter = gson.a(String.class);
      this.titleAdapter = gson.a(String.class);
      this.descriptionAdapter = gson.a(String.class);
      this.dialog_titleAdapter = gson.a(String.class);
      this.dialog_textAdapter = gson.a(String.class);
      this.payback_dateAdapter = gson.a(Date.class);
      this.statusAdapter = gson.a(String.class);
      this.styleAdapter = gson.a(LendModels.LoanProductStyle.class);
    }

    /**
     * Every key is written in a fixed order, whatever its value. Null field values are handed to
     * the field's adapter as they are.
     */
    @Override public void write(c_2 jsonWriter, LendModels.LoanProduct object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.a("amount");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.a("fee");
      feeAdapter.write(jsonWriter, object.fee());
      jsonWriter.a("currency");
      currencyAdapter.write(jsonWriter, object.currency());
      jsonWriter.a("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.a("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.a("dialog_title");
      dialog_titleAdapter.write(jsonWriter, object.dialog_title());
      jsonWriter.a("dialog_text");
      dialog_textAdapter.write(jsonWriter, object.dialog_text());
      jsonWriter.a("payback_date");
      payback_dateAdapter.write(jsonWriter, object.payback_date());
      jsonWriter.a("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.a("style");
      styleAdapter.write(jsonWriter, object.style());
      jsonWriter.e();
    }

    /**
     * A missing key and an explicit null both leave the field null. Unknown keys fall to the
     * default branch. The values then go to the constructor positionally. Eight of them are
     * Strings, so swapping two would compile and silently mix up fields such as title and
     * dialog_title.
     */
    @Override public LendModels.LoanProduct read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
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
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // Nulls are handled before the switch, so the Date and BigDecimal adapters never see a
        // null.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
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
            style = styleAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.n();
            break;
          }
        }
      }
      jsonReader.d();
      // Order must stay id, amount, fee, currency, title, description, dialog_title, dialog_text,
      // payback_date, status, style.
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
