package com.dorvetec.lend.data;

import com.google.b.c.a_2;
import com.google.b.d.b_2;
import com.google.b.d.c_2;
import com.google.b.f;
import com.google.b.v;

import java.io.IOException;
import java.util.List;

/**
 * Six fields passed unchanged to the parent constructor; products is a list of LoanProduct.
 */
abstract class $AutoValue_LendModels_ProductCategory extends $$AutoValue_LendModels_ProductCategory {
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
   * JSON adapter for ProductCategory. products goes through an adapter looked up for List of
   * LoanProduct, so each element is handled by the adapter that lookup resolves for LoanProduct.
   */
  public static final class GsonTypeAdapter extends v<LendModels.ProductCategory> {
    private final v<String> titleAdapter;
    private final v<String> headerAdapter;
    private final v<String> categoryAdapter;
    private final v<String> related_balanceAdapter;
    private final v<String> statusAdapter;
    private final v<List<LendModels.LoanProduct>> productsAdapter;
    /**
     * The lookup by a parameterized type does not carry the element type in its result, so the
     * cast is unchecked. It matches because the type requested is List of LoanProduct.
     */
    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(f gson) {
      this.titleAdapter = gson.a(String.class);
      this.headerAdapter = gson.a(String.class);
      this.categoryAdapter = gson.a(String.class);
      this.related_balanceAdapter = gson.a(String.class);
      this.statusAdapter = gson.a(String.class);
      this.productsAdapter = (v<List<LendModels.LoanProduct>>) gson.a(a_2.getParameterized(List.class, LendModels.LoanProduct.class));
    }

    @Override public void write(c_2 jsonWriter, LendModels.ProductCategory object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.a("header");
      headerAdapter.write(jsonWriter, object.header());
      jsonWriter.a("category");
      categoryAdapter.write(jsonWriter, object.category());
      jsonWriter.a("related_balance");
      related_balanceAdapter.write(jsonWriter, object.related_balance());
      jsonWriter.a("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.a("products");
      productsAdapter.write(jsonWriter, object.products());
      jsonWriter.e();
    }

    /**
     * The reader type is written with its full name because the a_2 imported in this file comes
     * from a different package and is used for the list type above.
     */
    @Override public LendModels.ProductCategory read(com.google.b.d.a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      String title = null;
      String header = null;
      String category = null;
      String related_balance = null;
      String status = null;
      List<LendModels.LoanProduct> products = null;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // Nulls are handled before the switch, so a products key given as null leaves products
        // null, not an empty list.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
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
          case "products": {
            products = productsAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.n();
            break;
          }
        }
      }
      jsonReader.d();
      // Order must stay title, header, category, related_balance, status, products. The five
      // Strings could be swapped without a compile error.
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
