/*
 * Connects a LoanProductLvi.ViewHolder to the views of an inflated product row. The constructor
 * looks up five views by id and stores them in the holder's fields, and unbind sets them back to
 * null. Unbind works only once: it clears the target reference first, so a second call throws
 * IllegalStateException.
 */
package com.dorvetec.tune.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class LoanProductLvi$ViewHolder_ViewBinding implements Unbinder {
  private LoanProductLvi.ViewHolder target;

  public LoanProductLvi$ViewHolder_ViewBinding(LoanProductLvi.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so the row
    // layout must contain all five views with matching types.
    target.mainText = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'mainText'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'subText'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.iconBg = Utils.findRequiredViewAsType(source, R.id.icon_bg, "field 'iconBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoanProductLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainText = null;
    target.subText = null;
    target.button = null;
    target.icon = null;
    target.iconBg = null;
  }
}
