/*
 * Binds the four label and value TextViews of a ProductHeaderLvi.ViewHolder from an inflated
 * header row by id. unbind nulls them once, and calling it a second time throws
 * IllegalStateException.
 */
package com.dorvetec.tune.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class ProductHeaderLvi$ViewHolder_ViewBinding implements Unbinder {
  private ProductHeaderLvi.ViewHolder target;

  public ProductHeaderLvi$ViewHolder_ViewBinding(ProductHeaderLvi.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the header layout lacks the id or the view is not a TextView.
    target.balanceLabel = Utils.findRequiredViewAsType(source, R.id.balance_label, "field 'balanceLabel'", TextView.class);
    target.balanceText = Utils.findRequiredViewAsType(source, R.id.balance_text, "field 'balanceText'", TextView.class);
    target.creditLabel = Utils.findRequiredViewAsType(source, R.id.credit_label, "field 'creditLabel'", TextView.class);
    target.creditText = Utils.findRequiredViewAsType(source, R.id.credit_text, "field 'creditText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductHeaderLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the null check above catches any
    // repeated unbind.
    this.target = null;

    target.balanceLabel = null;
    target.balanceText = null;
    target.creditLabel = null;
    target.creditText = null;
  }
}
