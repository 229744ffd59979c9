/*
 * Immutable value for a category of loan products: five required strings plus an optional list of
 * LoanProduct. The constructor rejects a null in any of the strings and then stores the list
 * reference as given. equals and hashCode use List.equals and List.hashCode. The order of products
 * therefore matters, and each product is compared with LoanProduct.equals.
 */
package com.dorvetec.lend.data;

import java.util.List;

/**
 * Value holder for a product category. products may be null; the other fields are required.
 */
abstract class $$AutoValue_LendModels_ProductCategory extends LendModels.ProductCategory {

  private final String title;

  private final String header;

  private final String category;

  private final String related_balance;

  private final String status;

  private final List<LendModels.LoanProduct> products;

  $$AutoValue_LendModels_ProductCategory(
      String title,
      String header,
      String category,
      String related_balance,
      String status,
      List<LendModels.LoanProduct> products) {
    // Checks run title, header, category, related_balance, status, and the first null one names
    // the exception.
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (header == null) {
      throw new NullPointerException("Null header");
    }
    this.header = header;
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    if (related_balance == null) {
      throw new NullPointerException("Null related_balance");
    }
    this.related_balance = related_balance;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    // The list is kept by reference, not copied, so the list passed in and products() are the same
    // List. Changing its contents afterwards also changes the result of equals and hashCode for
    // this category.
    this.products = products;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String header() {
    return header;
  }

  @Override
  public String category() {
    return category;
  }

  @Override
  public String related_balance() {
    return related_balance;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public List<LendModels.LoanProduct> products() {
    return products;
  }

  @Override
  public String toString() {
    return "ProductCategory{"
        + "title=" + title + ", "
        + "header=" + header + ", "
        + "category=" + category + ", "
        + "related_balance=" + related_balance + ", "
        + "status=" + status + ", "
        + "products=" + products
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LendModels.ProductCategory) {
      LendModels.ProductCategory that = (LendModels.ProductCategory) o;
      // A null products list equals only another null list, so an empty list and null make two
      // categories different.
      return (this.title.equals(that.title()))
           && (this.header.equals(that.header()))
           && (this.category.equals(that.category()))
           && (this.related_balance.equals(that.related_balance()))
           && (this.status.equals(that.status()))
           && ((this.products == null) ? (that.products() == null) : this.products.equals(that.products()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.header.hashCode();
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    h ^= this.related_balance.hashCode();
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    // A null list contributes 0, while an empty list contributes List.hashCode of 1, so the two
    // also hash apart.
    h ^= (products == null) ? 0 : this.products.hashCode();
    return h;
  }

}
