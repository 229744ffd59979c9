/*
 * Converts a named group of balance details between JSON and its model with Gson. The nested
 * GsonTypeAdapter handles name and category with String adapters. It passes the balances array to
 * a list adapter from the same Gson, whose elements go through whichever adapter that Gson holds
 * for BalanceDetail.
 */
package com.dorvetec.lend.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_LendModels_BalanceDetails extends $AutoValue_LendModels_BalanceDetails {

  AutoValue_LendModels_BalanceDetails(
      String name,
      String category,
      List<LendModels.BalanceDetail> balances) {
    super(name, category, balances);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.BalanceDetails> {
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> categoryAdapter;
    private final TypeAdapter<List<LendModels.BalanceDetail>> balancesAdapter;
    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.categoryAdapter = gson.getAdapter(String.class);
      // getAdapter with a parameterized TypeToken returns a wildcard-typed adapter, so it is cast
      // to the list type; the constructor suppresses the unchecked warning for this cast.
      this.balancesAdapter = (TypeAdapter<List<LendModels.BalanceDetail>>) gson.getAdapter(TypeToken.getParameterized(List.class, LendModels.BalanceDetail.class));
    }
    @Override
    public LendModels.BalanceDetails read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String name = null;
      String category = null;
      List<LendModels.BalanceDetail> balances = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null balances value leaves the list null, while an empty array [] gives an empty list,
        // so either can stand for no balances.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "category": {
            category = categoryAdapter.read(jsonReader);
            break;
          }
          case "balances": {
            balances = balancesAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_LendModels_BalanceDetails(
          name,
          category,
          balances);
    }
    @Override
    public void write(JsonWriter jsonWriter, LendModels.BalanceDetails object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("category");
      categoryAdapter.write(jsonWriter, object.category());
      jsonWriter.name("balances");
      // The list goes out through the same list adapter, so each element is written in list order
      // by the adapter Gson supplies for BalanceDetail.
      balancesAdapter.write(jsonWriter, object.balances());
      jsonWriter.endObject();
    }
  }

}
