/*
 * Fills the detail row holder's three text fields from the row view by id. unbind nulls them and
 * throws if it is called a second time.
 */
package com.dorvetec.tune.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class BalanceDetailLvi$ViewHolder_ViewBinding implements Unbinder {
  private BalanceDetailLvi.ViewHolder target;

  public BalanceDetailLvi$ViewHolder_ViewBinding(BalanceDetailLvi.ViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'text'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'subText'", TextView.class);
    target.valueText = Utils.findRequiredViewAsType(source, R.id.value_text, "field 'valueText'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceDetailLvi.ViewHolder target = this.target;
    // This guard is reached on any unbind after the first, because the target is set to null just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.subText = null;
    target.valueText = null;
  }
}
