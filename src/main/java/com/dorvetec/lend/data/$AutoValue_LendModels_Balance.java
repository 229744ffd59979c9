package com.dorvetec.lend.data;

import com.google.b.d.a_2;
import com.google.b.d.b_2;
import com.google.b.d.c_2;
import com.google.b.f;
import com.google.b.v;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Passes the three Balance fields unchanged to the parent constructor; this class only adds the
 * JSON adapter below.
 */
abstract class $AutoValue_LendModels_Balance extends $$AutoValue_LendModels_Balance {
  $AutoValue_LendModels_Balance(
      String category,
      BigDecimal amount,
      String unit) {
    super(category, amount, unit);
  }

  /**
   * JSON adapter for Balance using the keys category, amount and unit. The key strings in write
   * and read must stay identical, or a written object will not read back.
   */
  public static final class GsonTypeAdapter extends v<LendModels.Balance> {
    private final v<String> categoryAdapter;
    private final v<BigDecimal> amountAdapter;
    private final v<String> unitAdapter;
    public GsonTypeAdapter(f gson) {
      this.categoryAdapter = gson.a(String.class);
      this.amountAdapter = gson.a(BigDecimal.class);
      this.unitAdapter = gson.a(String.class);
    }

    /**
     * A null Balance returns early, so no accessor is ever called on it.
     */
    @Override public void write(c_2 jsonWriter, LendModels.Balance object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("category");
      categoryAdapter.write(jsonWriter, object.category());
      jsonWriter.a("amount");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.a("unit");
      unitAdapter.write(jsonWriter, object.unit());
      jsonWriter.e();
    }

    /**
     * A key that is absent or given as null leaves its field null. Unknown keys fall to the
     * default branch and set nothing. A repeated key keeps its last value.
     */
    @Override public LendModels.Balance read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      String category = null;
      BigDecimal amount = null;
      String unit = null;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // Null values are handled before the switch, so the per-field adapters never receive a
        // null.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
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
          default: {
            jsonReader.n();
            break;
          }
        }
      }
      jsonReader.d();
      return new AutoValue_LendModels_Balance(
          category,
          amount,
          unit);
    }
  }
}
