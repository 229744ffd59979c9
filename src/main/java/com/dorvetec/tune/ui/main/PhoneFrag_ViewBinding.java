/*
 * Binds PhoneFrag's annotated fields and handlers to an inflated view. It finds each view, assigns
 * the fragment's fields, and attaches listeners for editor actions, focus changes, text changes,
 * clicks and touches, each forwarding to the matching fragment method. It keeps its own references
 * to the views that carry listeners. Because unbind nulls the fragment's fields first, those
 * references are how it detaches exactly what it attached.
 */
package com.dorvetec.tune.ui.main;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class PhoneFrag_ViewBinding implements Unbinder {
  private PhoneFrag target;

  private View phoneFieldView;
  private TextWatcher phoneFieldTextWatcher;
  private View loginButtonView;
  private View slideFrameView;

  @SuppressLint("ClickableViewAccessibility")
  public PhoneFrag_ViewBinding(final PhoneFrag target, View source) {
    this.target = target;

    target.mGrip = Utils.findRequiredViewAsType(source, R.id.grip, "field 'mGrip'", ImageView.class);
    View phoneField;
    // One lookup serves the field and three handler methods; the message names them all if the id
    // is missing.
    phoneField = Utils.findRequiredView(source, R.id.phone_field,
        "field 'mField', method 'onPhoneFieldEditorAction', method 'onPhoneFieldFocusChanged', and method 'onPhoneTextChanged'");
    // Checks that the found view is an EditText before assigning it.
    target.mField = Utils.castView(phoneField, R.id.phone_field, "field 'mField'", EditText.class);
    phoneFieldView = phoneField;
    ((TextView) phoneField).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return target.onPhoneFieldEditorAction(view, actionId, event);
      }
    });
    phoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        target.onPhoneFieldFocusChanged(view, hasFocus);
      }
    });
    // Only onTextChanged forwards, matching the TEXT_CHANGED callback requested on the fragment
    // method.
    phoneFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPhoneTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) phoneField).addTextChangedListener(phoneFieldTextWatcher);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeaderText'", TextView.class);
    target.mErrorFlag = Utils.findRequiredView(source, R.id.error_flag, "field 'mErrorFlag'");
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    loginButtonView = Utils.findRequiredView(source, R.id.button, "field 'mLoginButton' and method 'buttonClick'");
    target.mLoginButton = Utils.castView(loginButtonView, R.id.button, "field 'mLoginButton'", Button.class);
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap leads to one
    // buttonClick.
    loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonClick();
      }
    });
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoView'", ImageView.class);
    // The slide frame is looked up only for its touch handler; the fragment has no field for it.
    slideFrameView = Utils.findRequiredView(source, R.id.slideframe, "method 'onSlideFrameTouch'");
    slideFrameView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        // The returned value decides whether the touch is consumed.
        return target.onSlideFrameTouch(view, event);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneFrag target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGrip = null;
    target.mField = null;
    target.mHeaderText = null;
    target.mErrorFlag = null;
    target.mErrorText = null;
    target.mLoginButton = null;
    target.mLogoView = null;

    ((TextView) phoneFieldView).setOnEditorActionListener(null);
    phoneFieldView.setOnFocusChangeListener(null);
    ((TextView) phoneFieldView).removeTextChangedListener(phoneFieldTextWatcher);
    phoneFieldTextWatcher = null;
    phoneFieldView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    slideFrameView.setOnTouchListener(null);
    slideFrameView = null;
  }
}
