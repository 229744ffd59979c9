/*
 * Looks up the seven views of a DialogPopup by id, stores them in its fields, and nulls them all
 * on unbind. Each lookup is required, and all but the background are typed, so a missing id or a
 * view of the wrong class fails at construction rather than later.
 */
package com.dorvetec.tune.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class DialogPopup_ViewBinding implements Unbinder {
  private DialogPopup target;

  public DialogPopup_ViewBinding(DialogPopup target, View source) {
    this.target = target;

    // The shade background is only used as a plain View, so it is found without a type check.
    target.mShadeBackground = Utils.findRequiredView(source, R.id.bg, "field 'mShadeBackground'");
    target.mBgImage = Utils.findRequiredViewAsType(source, R.id.imageBackground, "field 'mBgImage'", ImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeader'", TextView.class);
    target.mBody = Utils.findRequiredViewAsType(source, R.id.body_text, "field 'mBody'", TextView.class);
    target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.left, "field 'mLeftButton'", TextView.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.right, "field 'mRightButton'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogPopup target = this.target;
    // Unbinding twice throws. The target is cleared before the fields, so any later call sees the
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShadeBackground = null;
    target.mBgImage = null;
    target.mImage = null;
    target.mHeader = null;
    target.mBody = null;
    target.mLeftButton = null;
    target.mRightButton = null;
  }
}
