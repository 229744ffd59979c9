/*
 * Binds the subheader holder's text, icon and empty-message views by id and nulls all three on
 * unbind. A second unbind throws.
 */
package com.dorvetec.tune.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class BalanceSubHeaderLvi$ViewHolder_ViewBinding implements Unbinder {
  private BalanceSubHeaderLvi.ViewHolder target;

  public BalanceSubHeaderLvi$ViewHolder_ViewBinding(BalanceSubHeaderLvi.ViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceSubHeaderLvi.ViewHolder target = this.target;
    // Any call after the first finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.icon = null;
    target.emptyMessage = null;
  }
}
