/*
 * Binds PhoneFragAnimator's fields to one inflated view. It finds three views and six icons,
 * failing on any missing id with a message naming the field, and loads a color and two dimensions
 * from resources. unbind clears the view references once; a second call throws.
 */
package com.dorvetec.tune.ui.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class PhoneFragAnimator_ViewBinding implements Unbinder {
  private PhoneFragAnimator target;

  public PhoneFragAnimator_ViewBinding(PhoneFragAnimator target, View source) {
    this.target = target;

    target.mSlideFrame = Utils.findRequiredView(source, R.id.slideframe, "field 'mSlideFrame'");
    target.mIconCloud = Utils.findRequiredView(source, R.id.iconcloud, "field 'mIconCloud'");
    target.mHand = Utils.findRequiredView(source, R.id.hand, "field 'mHand'");
    // The list keeps the order given in the field's annotation.
    target.mCloudIcons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.ic_juvo_j, "field 'mCloudIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ic_cloud_download, "field 'mCloudIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ic_email, "field 'mCloudIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ic_internet, "field 'mCloudIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ic_voice, "field 'mCloudIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ic_sms, "field 'mCloudIcons'", ImageView.class));

    // Resources are resolved through the view's context; getDimension returns pixels as a float,
    // so the displacement math is in pixels.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.white = ContextCompat.getColor(context, R.color.white);
    target.simpleSlideUp = res.getDimension(R.dimen.main_phone_simple_slideup);
    target.staticBase = res.getDimension(R.dimen.main_phone_static_base);
  }

  @Override
  public void unbind() {
    PhoneFragAnimator target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlideFrame = null;
    target.mIconCloud = null;
    target.mHand = null;
    // Only view references are cleared; the color and dimension values stay.
    target.mCloudIcons = null;
  }
}
