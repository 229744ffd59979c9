/*
 * Maps a product category, made of five strings plus a list of loan products, to and from a JSON
 * object keyed by the accessor names. GsonTypeAdapter gets String adapters and a list adapter for
 * LoanProduct from the Gson instance when built. write emits the six keys in a fixed order. read
 * collects them in any order, skipping unknown keys and explicit nulls, then builds the concrete
 * value class with null for anything absent.
 */
package com.dorvetec.lend.data;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_LendModels_ProductCategory extends $$AutoValue_LendModels_ProductCategory {
  /**
   * Values pass up to the superclass constructor in this order. With five adjacent String
   * parameters, a swap would still compile.
   */
  $AutoValue_LendModels_ProductCategory(
      String title,
      String header,
      String category,
      String related_balance,
      String status,
      List<LendModels.LoanProduct> products) {
    super(title, header, category, related_balance, status, products);
  }

  /**
   * Reading a category reads every product inside it, so how product fields are handled follows
   * whatever adapter the Gson instance holds for LoanProduct.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<LendModels.ProductCategory> {
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> headerAdapter;
    private final TypeAdapter<String> categoryAdapter;
    private final TypeAdapter<String> related_balanceAdapter;
    private final TypeAdapter<String> statusAdapter;
    private final TypeAdapter<List<LendModels.LoanProduct>> productsAdapter;
    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(Gson gson) {
      this.titleAdapter = gson.getAdapter(String.class);
      this.headerAdapter = gson.getAdapter(String.class);
      this.categoryAdapter = gson.getAdapter(String.class);
      this.related_balanceAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(String.class);
      // Gson.getAdapter with a TypeToken built for a List of LoanProduct returns a wildcard-typed
      // adapter, hence the unchecked cast. The element type is kept, so each array entry is read
      // by the LoanProduct adapter rather than as a generic map.
      this.productsAdapter = (TypeAdapter<List<LendModels.LoanProduct>>) gson.getAdapter(TypeToken.getParameterized(List.class, LendModels.LoanProduct.class));
    }

    @Override public void write(JsonWriter jsonWriter, LendModels.ProductCategory object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("header");
      headerAdapter.write(jsonWriter, object.header());
      jsonWriter.name("category");
      categoryAdapter.write(jsonWriter, object.category());
      jsonWriter.name("related_balance");
      related_balanceAdapter.write(jsonWriter, object.related_balance());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("products");
      // The list is written as a JSON array with one object per product. A null list goes to the
      // list adapter like any other null field.
      productsAdapter.write(jsonWriter, object.products());
      jsonWriter.endObject();
    }

    /**
     * The reader type is written with its full name because the TypeToken imported in this file comes
     * from a different package and is used for the list type above.
     */
    @Override public LendModels.ProductCategory read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole category yields null instead of an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String title = null;
      String header = null;
      String category = null;
      String related_balance = null;
      String status = null;
      List<LendModels.LoanProduct> products = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "title": {
            title = titleAdapter.read(jsonReader);
            break;
          }
          case "header": {
            header = headerAdapter.read(jsonReader);
            break;
          }
          case "category": {
            category = categoryAdapter.read(jsonReader);
            break;
          }
          case "related_balance": {
            related_balance = related_balanceAdapter.read(jsonReader);
            break;
          }
          case "status": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          // An empty array gives an empty list, while a missing or null products key leaves
          // products null, so the two cases stay distinct.
          case "products": {
            products = productsAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // For {"title": "T", "products": []}, this passes title T, an empty list, and null for
      // header, category, related_balance and status.
      return new AutoValue_LendModels_ProductCategory(
          title,
          header,
          category,
          related_balance,
          status,
          products);
    }
  }
}
