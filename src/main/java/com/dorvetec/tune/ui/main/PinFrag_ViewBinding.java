/*
 * Binds PinFrag's views and click handlers from an inflated layout and clears them again on
 * unbind. The grip, label, header, logo and PIN field are required lookups. The confirm button and
 * resend text are looked up with findViewById, and when either is absent no click listener is
 * attached. Because target is nulled on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.dorvetec.tune.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.tune.ui.widget.PinFieldView;

import tune.lend.my.R;

public class PinFrag_ViewBinding implements Unbinder {
  private PinFrag target;

  private View confirmButtonView;

  private View resendView;

  public PinFrag_ViewBinding(final PinFrag target, View source) {
    this.target = target;

    View view;
    target.mGrip = Utils.findRequiredViewAsType(source, R.id.grip, "field 'mGrip'", ImageView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.phone_label, "field 'mLabel'", TextView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeaderText'", TextView.class);
    // Plain findViewById because the confirm handler is marked @Optional.
    view = source.findViewById(R.id.button_confirm);
    target.mConfirmButton = Utils.castView(view, R.id.button_confirm, "field 'mConfirmButton'", Button.class);
    if (view != null) {
      confirmButtonView = view;
      // The debouncing listener drops rapid repeat clicks, so a quick double tap does not submit
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.buttonClickConfirm();
        }
      });
    }
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoView'", ImageView.class);
    target.mPinFieldView = Utils.findRequiredViewAsType(source, R.id.pinfield_view, "field 'mPinFieldView'", PinFieldView.class);
    view = source.findViewById(R.id.text_resend);
    if (view != null) {
      resendView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.buttonClickResend();
        }
      });
    }
  }

  @Override
  public void unbind() {
    PinFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields is what makes a repeated unbind fail fast.
    this.target = null;

    target.mGrip = null;
    target.mLabel = null;
    target.mHeaderText = null;
    target.mConfirmButton = null;
    target.mLogoView = null;
    target.mPinFieldView = null;

    // Listeners are removed so the views no longer reference the fragment after unbind.
    if (confirmButtonView != null) {
      confirmButtonView.setOnClickListener(null);
      confirmButtonView = null;
    }
    if (resendView != null) {
      resendView.setOnClickListener(null);
      resendView = null;
    }
  }
}
