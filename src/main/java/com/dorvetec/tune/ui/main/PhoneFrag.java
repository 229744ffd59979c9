/*
 * Collects a phone number, enables the button only while the text parses as a valid number, and on
 * submit sends a digits-only number to the view model. When the view model's account data reaches
 * DONE it opens the PIN screen; error states show dialogs. waitingForSmsCode gates that observer,
 * so only results after a submit from this screen are acted on. Focus on the phone field drives
 * the layout: gaining it slides content up and shows the keyboard, losing it slides back down.
 * Taps, flings, the back key and back press switch focus between the field and the grip, and
 * KeyboardPopup reports keyboard height between onResume and onPause.
 */
package com.dorvetec.tune.ui.main;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dorvetec.api.analytics.Analytics;
import com.dorvetec.common.text.MaskTextWatcher;
import com.dorvetec.tune.AppConfig;
import com.dorvetec.tune.ui.BaseFragment;
import com.dorvetec.tune.keyboard.KeyboardListener;
import com.dorvetec.tune.keyboard.KeyboardPopup;
import com.dorvetec.tune.ui.home.MainActViewModel;
import com.dorvetec.tune.ui.home.ErrorDialogs;
import com.dorvetec.tune.ui.widget.DialogPopup;

import java.security.InvalidParameterException;

import timber.log.Timber;
import tune.lend.my.BuildConfig;
import tune.lend.my.R;

/**
 * Phone number entry screen.
 */
public class PhoneFrag extends BaseFragment implements KeyboardListener {
  /**
   * Key under which the DONE branch stores formatMsisdn() in the bundle passed to showPinScreen.
   */
  public static String PHONE_FIELD_KEY = "PHONE_FIELD";
  private static final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
  /**
   * Set true by each submit; the observer then sets it to ErrorDialogs.isFetching(state), so later
   * emissions are ignored once that call returns false, until the next submit.
   */
  private volatile boolean waitingForSmsCode = false;
  @BindView(R.id.grip)
  ImageView mGrip;
  @BindView(R.id.phone_field)
  EditText mField;
  @BindView(R.id.header_text)
  TextView mHeaderText;
  @BindView(R.id.error_flag)
  View mErrorFlag;
  @BindView(R.id.error_text)
  TextView mErrorText;
  @BindView(R.id.button)
  Button mLoginButton;
  @BindView(R.id.logo)
  ImageView mLogoView;
  /**
   * Last focus state applied by onPhoneFieldFocusChanged; the back, key and gesture handlers read
   * it to choose a direction.
   */
  private boolean fieldFocused;
  private MainActViewModel viewModel;
  private Unbinder unbinder;
  private PhoneFragAnimator animator;
  private GestureDetectorCompat gestureDetector;
  /**
   * Switches focus: moving it to the grip makes the field lose focus, which slides the layout
   * down; focusing the field slides it up.
   */
  private final Runnable focusRunnable = new Runnable() {
    @Override
    public void run() {
      if (fieldFocused) {
        mGrip.requestFocus();
      } else {
        mField.requestFocus();
      }
    }
  };
  private KeyboardPopup presenter;

  /**
   * Checks "+60" plus the raw field text, without dropping a leading 0 the way formatMsisdn does.
   * An exception of type NumberParseException leaves the button disabled rather than propagating.
   */
  private void updateLoginButton() {
    final String raw = mField.getText().toString();
    final String fullMsisdn = "+60" + raw;
    com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = null;
    try {
      // With a leading "+" the parser reads the country code from the text itself, so "MY" serves
      // only as a fallback region; raw "0123456789" is checked as "+600123456789".
      number = phoneUtil.parse(fullMsisdn, "MY");
      mLoginButton.setEnabled(phoneUtil.isValidNumber(number));
    } catch (NumberParseException e) {
      mLoginButton.setEnabled(false);
      e.printStackTrace();
    }
  }

  /**
   * Returns the prefix resource plus the field text with at most one leading zero removed, e.g.
   * "0123" becomes prefix + "123" and "00123" becomes prefix + "0123". Non-digit characters from
   * the prefix or mask are kept; submitPhone strips them, but the DONE bundle receives this string
   * as is.
   */
  private String formatMsisdn() {
    String prefix = getString(R.string.phone_number_prefix);
    String rawMsisdn = mField.getText().toString();
    // drop a leading 0 before adding the prefix
    rawMsisdn = rawMsisdn.replaceAll("^0", "");
    String formatted = prefix + rawMsisdn;
    Timber.d("PROCESSED MSISDN:%s", formatted);
    return formatted;
  }

  private void submitPhone() {

    String msisdn = formatMsisdn();
    // Removes every non-digit, including any "+" or mask separators, before validation.
    msisdn = msisdn.replaceAll("[^\\d]", "");
    try {
      // Rejection arrives as InvalidParameterException; on success the error flag is hidden before
      // the view model receives the digits.
      AppConfig.validatePhoneNumber(msisdn);
      mErrorFlag.setVisibility(View.GONE);
      viewModel.updateMsisdn(msisdn);
    } catch (InvalidParameterException ex) {
      Timber.e(ex, "invalid msisdn");
      // An empty message keeps whatever error text was shown before.
      if (!TextUtils.isEmpty(ex.getMessage())) {
        mErrorText.setText(ex.getMessage());
      }
      mErrorFlag.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onKeyboardHeightChanged(int heightInPixels, int orientation) {
    Timber.d("height:%d  orientation:%d", heightInPixels, orientation);
    // Always animates from 0, so each report replaces the previous offset rather than adding to
    // it. For example, a 600 px keyboard moves the button to translationY -600 over 200 ms, and a
    // height of 0 leaves it at rest.
    ObjectAnimator translationYLoginButton = ObjectAnimator.ofFloat(mLoginButton, "translationY", 0f, -heightInPixels);
    translationYLoginButton.setDuration(200);
    translationYLoginButton.start();
  }

  @Override
  public boolean processBackPressed() {
    Timber.d("PhoneFrag.processBackPressed()");
    boolean handled = true;
    // Back is consumed only to take focus off the field; returning false lets the caller handle it
    // normally.
    if (fieldFocused) {
      mGrip.requestFocus();
    } else {
      handled = false;
    }
    return handled;
  }

  @OnClick(R.id.button)
  public void buttonClick() {
    Timber.d(" set to true: waitingForSmsCode");
    // Set before submitting so the observer acts on the result this submit produces.
    waitingForSmsCode = true;
    submitPhone();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflatedView = inflater.inflate(R.layout.main_phone_frag, container, false);
    unbinder = ButterKnife.bind(this, inflatedView);

    // The observer is tied to the activity's lifecycle, not the view's. Removing that owner's
    // observers first keeps a recreated view from adding a second observer.
    viewModel = ViewModelProviders.of(this).get(MainActViewModel.class);
    viewModel.getAccountLiveData().removeObservers(getActivity());
    viewModel.getAccountLiveData().observe(getActivity(), resource -> {
      Timber.d("waitingForSmsCode:%b", waitingForSmsCode);
      if (!waitingForSmsCode) {
        return;
      }
      waitingForSmsCode = ErrorDialogs.isFetching(resource.getState());
      Timber.d("smsVerifyState: %s  state:%s", resource.toString(), resource.getState());
      switch (resource.getState()) {
        case DONE:
          // The cast requires the host activity to be MainAct.
          Bundle phoneResult = new Bundle();
          phoneResult.putString(PHONE_FIELD_KEY, formatMsisdn());
          ((MainAct) getActivity()).showPinScreen(phoneResult);
          return;
        case ERROR_UNAUTHORIZED:
          String errMsg = getString(R.string.dialog_invalid_sim);
          DialogPopup.DialogProps.DialogPropsBuilder builder = ErrorDialogs.createErrorDialog(getContext(), errMsg);
          new DialogPopup(getContext(), builder.build()).show();

          return;
        case ERROR_SERVER:
        case ERROR_UNKNOWN:
        case ERROR_TIMEOUT:
        case ERROR_NO_NETWORK:
          ErrorDialogs.showError(resource, getContext());
          return;
        // In-progress states do nothing; states not listed in this switch are ignored the same
        // way.
        case FETCHING:
        case PREFETCH:
          return;
      }
    });

    // Created here but released in onDestroy, not onDestroyView, or here when a recreated view
    // replaces it. Its listener is attached in onResume and cleared in onPause.
    if (presenter != null) presenter.dismissAndClear();
    presenter = new KeyboardPopup(getActivity());

    // start view logic after initial layout
    inflatedView.post(PresenterStartRunnable.create(presenter));

    // Any error left from a previous view starts hidden.
    mErrorFlag.setVisibility(View.GONE);

    Analytics.track(Analytics.event().screen("intro_1").build());

    animator = new PhoneFragAnimator(inflatedView);
    String mask = getString(R.string.phone_number_mask);
    String testNumb = getString(R.string.test_number);
    // Debug and demo builds prefill the test number before the mask watcher is attached, so the
    // mask watcher does not process this text.
    if (BuildConfig.BUILD_TYPE.equals("debug") || BuildConfig.BUILD_TYPE.equals("demo")) {
      mField.setText(testNumb);
    }
    mField.addTextChangedListener(new MaskTextWatcher(mask, mField));
    // Sets the initial button state even when no text change has fired, as in builds without a
    // prefill.
    updateLoginButton();

    // Touches on the slide frame reach this detector through onSlideFrameTouch.
    gestureDetector = new GestureDetectorCompat(getActivity(), new GestureListener(focusRunnable));

    // back key on the root view moves focus to the grip while the phone field has focus
    inflatedView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          Timber.d("KEYCODE_BACK");
          if (fieldFocused) {
            mGrip.requestFocus();
            handled = true;
          }
        }
        return handled;
      }
    });
    return inflatedView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The popup lives as long as the fragment rather than its view.
    presenter.dismissAndClear();
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this the bound view fields are null until the next onCreateView.
    unbinder.unbind();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops keyboard height callbacks while not resumed; onResume attaches them again.
    presenter.setListener(null);
  }

  /**
   * The view parameter is the phone field itself. Only IME_ACTION_NEXT submits, and it
   * sets waitingForSmsCode first, as the button does, so its result is acted on.
   */
  @OnEditorAction(R.id.phone_field)
  public boolean onPhoneFieldEditorAction(TextView phoneField, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_NEXT) {
      waitingForSmsCode = true;
      submitPhone();
      return true;
    } else {
      return false;
    }
  }

  @OnFocusChange(R.id.phone_field)
  public void onPhoneFieldFocusChanged(View changedView, boolean hasFocus) {
    Log.d("TEST", "EditText.onFocusChange hasFocus:" + hasFocus);
    // Reacts only to a real change, so repeated callbacks with the same value don't restart the
    // animations or analytics.
    if (fieldFocused != hasFocus) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (hasFocus) {
        animator.startSlideUp();
        mLogoView.setVisibility(View.VISIBLE);
        Analytics.track(Analytics.event().screen("phone_number_entry").build());
        mField.requestFocus();
        // SHOW_FORCED shows the keyboard for the field's window right after it takes focus.
        imm.toggleSoftInputFromWindow(mField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
      } else {
        animator.startSlideDown();
        mLogoView.setVisibility(View.INVISIBLE);
        Analytics.track(Analytics.event().screen("intro_1").build());
        mField.clearFocus();
        // Uses the root view's window token to hide the keyboard.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
      }
    }
    // Stored after the branch so the comparison above uses the previous state.
    fieldFocused = hasFocus;
  }

  @OnTextChanged(value = R.id.phone_field, callback = OnTextChanged.Callback.TEXT_CHANGED)
  public void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
    mErrorFlag.setVisibility(View.GONE);
    updateLoginButton();
  }


  @Override
  public void onResume() {
    super.onResume();
    updateLoginButton();
    // Receives keyboard height through onKeyboardHeightChanged until onPause clears it.
    presenter.setListener(this);
  }

  @OnTouch(R.id.slideframe)
  public boolean onSlideFrameTouch(View v, MotionEvent event) {
    // onDown returns true, so the detector keeps receiving the rest of the gesture and can report
    // flings and taps.
    return gestureDetector.onTouchEvent(event);
  }


  /**
   * Reads the enclosing fragment's fieldFocused to decide whether a fling should switch focus.
   */
  class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Runnable action;

    public GestureListener(Runnable focusRunnable) {
      action = focusRunnable;
    }

    @Override
    public boolean onDown(MotionEvent event) {
      // Claiming the down event is required for later fling and tap callbacks.
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      Timber.d("fling %f", velocityY);
      // velocityY is in pixels per second, with positive values pointing down. A downward fling
      // above 500 while focused switches focus away, and an upward fling below -500 while
      // unfocused focuses the field. For example, 800 with the field focused runs the action,
      // while 300 does nothing but is still consumed.
      if ((velocityY > 500) && fieldFocused) {
        action.run();
      }
      if ((velocityY < -500) && !fieldFocused) {
        action.run();
      }
      return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
      Timber.d("onSingleTapUp!!!!");
      // Any single tap switches focus, whatever the current state.
      action.run();
      return true;
    }
  }
}
