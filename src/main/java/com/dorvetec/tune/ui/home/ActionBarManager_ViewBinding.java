/*
 * Looks up each of the manager's five views by id in the source view and stores it in the matching
 * field. findRequiredViewAsType fails when an id is missing or has the wrong type. unbind nulls
 * the same fields and can only succeed once.
 */
package com.dorvetec.tune.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class ActionBarManager_ViewBinding implements Unbinder {
  private ActionBarManager target;

  public ActionBarManager_ViewBinding(ActionBarManager target, View source) {
    this.target = target;

    target.mAbarImageView = Utils.findRequiredViewAsType(source, R.id.abar_image, "field 'mAbarImageView'", ImageView.class);
    target.mAbarMenuImageView = Utils.findRequiredViewAsType(source, R.id.abar_menu, "field 'mAbarMenuImageView'", ImageView.class);
    target.mAbarTextView = Utils.findRequiredViewAsType(source, R.id.abar_text, "field 'mAbarTextView'", TextView.class);
    target.mAbarBalanceLabel = Utils.findRequiredViewAsType(source, R.id.abar_balance_label, "field 'mAbarBalanceLabel'", TextView.class);
    target.mAbarBalanceText = Utils.findRequiredViewAsType(source, R.id.abar_balance_text, "field 'mAbarBalanceText'", TextView.class);
  }

  @Override
  public void unbind() {
    ActionBarManager target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the instance holds no reference to
    // the manager afterwards.
    this.target = null;

    target.mAbarImageView = null;
    target.mAbarMenuImageView = null;
    target.mAbarTextView = null;
    target.mAbarBalanceLabel = null;
    target.mAbarBalanceText = null;
  }
}
