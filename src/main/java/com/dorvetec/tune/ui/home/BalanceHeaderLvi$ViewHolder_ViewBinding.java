/*
 * Binds the header row holder's single text field by id and nulls it again on unbind, which may be
 * called only once.
 */
package com.dorvetec.tune.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class BalanceHeaderLvi$ViewHolder_ViewBinding implements Unbinder {
  private BalanceHeaderLvi.ViewHolder target;

  public BalanceHeaderLvi$ViewHolder_ViewBinding(BalanceHeaderLvi.ViewHolder target, View source) {
    this.target = target;

    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceHeaderLvi.ViewHolder target = this.target;
    // Any call after the first finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerText = null;
  }
}
