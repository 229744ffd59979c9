/*
 * Collects a six-digit SMS PIN for the phone number passed in as an argument and submits it
 * through the view model. When a token comes back, it installs the token in the API client and
 * repository, saves it, registers push data if that has changed, and sends the activity home.
 * Focus changes on the PIN fields slide the form and logo up or down and show or hide the soft
 * keyboard. Taps, flings and Back move focus to switch between those two states. The volatile
 * flags awaitingPrefetch and awaitingVerify gate the account and token observers, so they react
 * only after this fragment has started a resend or a verify.
 */
package com.dorvetec.tune.ui.main;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorvetec.api.model.Models;
import com.dorvetec.api.model.Resource;
import com.dorvetec.api.model.ApiClients;
import com.dorvetec.lend.data.LendRepo;
import com.dorvetec.api.analytics.Analytics;
import com.dorvetec.tune.keyboard.KeyboardListener;
import com.dorvetec.tune.keyboard.KeyboardPopup;
import com.dorvetec.tune.repo.RepoRegistry;
import com.dorvetec.tune.ui.BaseFragment;
import com.dorvetec.tune.ui.home.MainActViewModel;
import com.dorvetec.tune.ui.home.ErrorDialogs;
import com.dorvetec.tune.ui.widget.DialogPopup;
import com.dorvetec.tune.ui.widget.LoadingDialog;
import com.dorvetec.tune.ui.widget.PinFieldView;
import com.dorvetec.tune.util.PrefStore;

import timber.log.Timber;

import java.io.UnsupportedEncodingException;

import tune.lend.my.R;

public class PinFrag extends BaseFragment implements KeyboardListener {
	@BindView(R.id.grip) ImageView mGrip;
	@BindView(R.id.phone_label) TextView mLabel;
	@BindView(R.id.header_text) TextView mHeaderText;
	@BindView(R.id.button_confirm) Button mConfirmButton;
	@BindView(R.id.logo) ImageView mLogoView;
	@BindView(R.id.pinfield_view) PinFieldView mPinFieldView;
	/**
	 * Built in onCreateView before the PIN listeners are attached, so focusListener can always
	 * start them.
	 */
	private ObjectAnimator slideUpAnimator;
	private ObjectAnimator slideDownAnimator;
	private ObjectAnimator logoSlideUpAnimator;
	private ObjectAnimator logoSlideDownAnimator;
	private KeyboardPopup presenter;
	private String phoneNumber;
	/**
	 * True while the form is slid up for PIN entry. Only focusListener sets or clears it, and
	 * Back, tap and fling handling read it to decide which way to move focus.
	 */
	private boolean pinFocused;
	
	private MainActViewModel viewModel;
	/**
	 * Set when a resend is requested. The account observer ignores emissions until then, and keeps
	 * the flag only while ErrorDialogs.isFetching reports the state as in progress.
	 */
	private volatile boolean awaitingPrefetch = false;
	/**
	 * Set by verifyPin. The token observer ignores emissions until then, and keeps the flag only
	 * while the state is still in progress.
	 */
	private volatile boolean awaitingVerify = false;
	/**
	 * Created by submitPin and dismissed by the token observer once a state other than FETCHING
	 * arrives.
	 */
	private LoadingDialog sendingDialog;
	
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			InputMethodManager imm =
					(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			
			// Any field gaining focus asks for the keyboard, even when the form is already up.
			if (hasFocus) {
				imm.showSoftInput(view, 0);
			}
			
			// While the activity is closing, the animations and analytics below are skipped, but
			// the keyboard request above has already run.
			if (getActivity().isFinishing()) return;
			/*-- first focus on the pin: slide up, show logo and keyboard --*/
			if (! pinFocused && hasFocus) {
				slideUpAnimator.start();
				logoSlideUpAnimator.start();
				mLogoView.setVisibility(View.VISIBLE);
				
				Analytics.track(Analytics.newEvent()
						.setName("sms_verification_entry")
						.build());
				
				imm.showSoftInput(view, 0);
				pinFocused = true;
			}
			/*-- shift back to middle, close kb --*/
			if (pinFocused && !hasFocus && !mPinFieldView.isAnyFieldFocused()) {
				slideDownAnimator.start();
				logoSlideDownAnimator.start();
				mLogoView.setVisibility(View.INVISIBLE);
				
				Analytics.track(Analytics.newEvent()
						.setName("intro_2B")
						.build());
				
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				pinFocused = false;
			}
		}
	};
	
	/**
	 * Lets the keyboard's Send action submit the PIN the same way the confirm button does.
	 */
	private TextView.OnEditorActionListener editorActionListener =
			(v, actionId, event) -> {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					Timber.d("IME_ACTION_SEND");
					verifyPin();
					handled = true;
				}
				return handled;
			};
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
	                                   final ViewGroup container,
	                                   final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.main_pin_frag, container, false);
		ButterKnife.bind(this, view);
		// The view model is scoped to this fragment, while the observers below use the activity as
		// their lifecycle owner.
		viewModel = ViewModelProviders.of(this).get(MainActViewModel.class);
		
		// A recreated view replaces the popup, so the previous one is torn down first.
		if (presenter != null) presenter.dismissAndClear();
		presenter = new KeyboardPopup(getActivity());
		
		// Showing the popup is posted to the view's queue, so it runs after inflation returns
		// rather than during onCreateView.
		view.post(PresenterPostRunnable.create(presenter));
		
		Analytics.track(Analytics.newEvent()
				.setName("intro_2A")
				.build());
		
		/*-- Setup animations --*/
		View slideView = view.findViewById(R.id.slideframe);
		View imageView = view.findViewById(R.id.image);
		Resources resources = getContext().getResources();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		float simpleSlideUp = resources.getDimension(R.dimen.main_pin_simple_slideup);
		float staticBase = resources.getDimension(R.dimen.main_pin_static_base);
		
		// The lift is capped at the screen height minus the static base. For example, heightPixels
		// 1280, base 900 and slide 480 give min(380, 480) = 380 pixels.
		float slideUpTranslationY = Math.min(metrics.heightPixels - staticBase, simpleSlideUp);
		
		slideUpAnimator = ObjectAnimator.ofFloat(slideView, "translationY", 0f, -slideUpTranslationY);
		slideUpAnimator.setDuration(500);
		
		slideDownAnimator = ObjectAnimator.ofFloat(slideView, "translationY", -slideUpTranslationY, 0f);
		slideDownAnimator.setDuration(500);
		
		logoSlideUpAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 0, -slideUpTranslationY);
		// The logo rises over 1000 ms, twice the form's 500 ms, but returns in 500 ms.
		logoSlideUpAnimator.setDuration(1_000);
		logoSlideDownAnimator = ObjectAnimator.ofFloat(imageView, "translationY", -slideUpTranslationY, 0);
		logoSlideDownAnimator.setDuration(500);
		
		/*-- This fragment expects the phone number as an argument --*/
		phoneNumber = getArguments().getString(PhoneFrag.PHONE_FIELD_KEY);
		String verifyText = getString(R.string.pin_frag_verify);

		// Clearing observers owned by the activity first keeps a recreated view from stacking a
		// second observer on the same LiveData.
		viewModel.getAccountLiveData().removeObservers(getActivity());
		viewModel.getAccountLiveData().observe(getActivity(), accountResource -> {
			if (!awaitingPrefetch) return;
			// Stays true while fetching so later emissions of the same request are still handled,
			// then drops to false once a final state arrives.
			awaitingPrefetch = ErrorDialogs.isFetching(accountResource.getState());
			
			switch (accountResource.getState()) {
				case PREFETCH:
				case FETCHING:
					break;
				// A server error shows the generic popup, while network, unauthorized and timeout
				// errors show the PIN popup that offers a resend.
				case ERROR_SERVER:
					showErrorPopup(accountResource.getError().getMessage());
					return;
				case ERROR_NO_NETWORK:
				case ERROR_UNAUTHORIZED:
				case ERROR_TIMEOUT:
					showPinErrorPopup(phoneNumber, accountResource.getError().getMessage());
				default:
					break;
			}
		});
		
		viewModel.getTokenLiveData().removeObservers(getActivity());
		viewModel.getTokenLiveData().observe(getActivity(), tokenResource -> {
			if (!awaitingVerify) return;
			awaitingVerify = ErrorDialogs.isFetching(tokenResource.getState());
			
			switch (tokenResource.getState()) {
				case DONE:
					Models.Msisdn msisdn = tokenResource.getData();
					try {
						final Context context = getContext();
						// The parsed result is unused; an UnsupportedEncodingException here stops
						// the token before it is installed or saved.
						Models.JwtToken.parse(msisdn.getToken());
						// The token goes to the API client, the repository param, a rebuilt
						// service and preferences, in that order, before navigation.
						ApiClients.setAuthorization(msisdn.getToken());
						RepoRegistry.getRepo().setParam(LendRepo.PARAM.authToken, msisdn.getToken());
						RepoRegistry.getRepo().makeService();
							PrefStore.saveToken(msisdn.getToken(),
									getActivity().getApplicationContext());
						
						/*-- See if we sent the pw data associated to the token yet --*/
						final String pushData = PrefStore.getPushwooshData(context);
						// The device is registered only when the stored push data differs from
						// what was last sent. The sent copy is updated afterwards, so a repeat
						// login with unchanged data skips the call.
						if (!pushData.equals(PrefStore.getPushwooshDataSent(context))) {
							RepoRegistry.getApiClient()
									.registerDevice(pushData, msisdn.getToken());
							PrefStore.savePushwooshDataSent(pushData, context);
						}
						
						((MainAct) getActivity()).goHome();
					} catch (UnsupportedEncodingException e) {
						showErrorPopup("Invalid token.");
					}
				default:
					break;
			}
			
			// Runs for every gated emission, DONE included; ErrorDialogs decides what to show.
			ErrorDialogs.showError(tokenResource, getContext());
			// The loading dialog stays up while fetching; sendingDialog is null until the first
			// submit.
			if (tokenResource.getState() != Resource.ResourceState.FETCHING && sendingDialog != null) {
				sendingDialog.dismiss();
			}
		});
		
		mLabel.setText(String.format(verifyText, phoneNumber));
		
		mPinFieldView.setListeners(focusListener, editorActionListener);
		
		// Toggles the form. With the form up, focusing the grip pulls focus off the PIN fields so
		// focusListener slides it down. Otherwise the current PIN field takes focus, which slides
		// the form up.
		Runnable action = new Runnable() {
			@Override public void run() {
				if (pinFocused) {
					mGrip.requestFocus();
				} else {
					mPinFieldView.getPinField(mPinFieldView.getFocusedIndex()).requestFocus();
				}
			}
		};
		
		final GestureDetectorCompat tapFlingDetector =
				new GestureDetectorCompat(getActivity(), new TapFlingListener(action));
		slideView.setOnTouchListener((v, event) -> tapFlingDetector.onTouchEvent(event));

		// Back is consumed only while the PIN is focused, to slide the form down. Otherwise it
		// falls through to the default handling.
		view.setOnKeyListener((v, keyCode, event) -> {
			boolean handled = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Timber.d("KEYCODE_BACK");
				if (pinFocused) {
					mGrip.requestFocus();
					handled = true;
				}
			}

			return handled;
		});

		mPinFieldView.setChangeRunnable(() -> {
		    // Confirm is enabled only at exactly six characters, so a five-digit entry leaves it
		    // disabled.
		    mConfirmButton.setEnabled(mPinFieldView.getField().length() == 6);
        Timber.d("edit happened");
		});
		// Starts disabled because the fields are empty until the change runnable fires.
		mConfirmButton.setEnabled(false);
		
		return view;
	}
	
	public void setPinFields(String value) {
		mPinFieldView.setPinFields(value);
	}
	
	/**
	 * Shows the loading dialog and asks the view model to authenticate. The token observer reacts
	 * only if awaitingVerify was set first, as verifyPin does.
	 */
	public void submitPin(String msisdn, String pin) {
		sendingDialog = new LoadingDialog(getContext(), "sending...");
		addDialog(sendingDialog);
		sendingDialog.show();
		viewModel.authenticate(msisdn, pin);
	}
	
	private void showErrorPopup(String error) {
		DialogPopup dialog;
		DialogPopup.DialogProps.DialogPropsBuilder builder = DialogPopup.DialogProps.defaultBuilder();
		builder.setDialogLayout(R.layout.dialog_image_popup);
		builder.setIconRes(R.drawable.img_error);
		builder.setHeader(getString(R.string.main_act_somethings_wrong));
		builder.setBody(TextUtils.isEmpty(error) ?
				getString(R.string.generic_error_text) : error);
		dialog = new DialogPopup(getContext(), builder.build());
		dialog.show();
	}
	
	/**
	 * The left button asks for a new SMS to the same number. It sets awaitingPrefetch so the
	 * account observer handles the outcome, then strips non-digits, turning "+60 12-345" into
	 * "6012345".
	 */
	private void showPinErrorPopup(final String phone, final String error) {
		final DialogPopup dialogPopup;
		DialogPopup.DialogProps.DialogPropsBuilder builder = DialogPopup.DialogProps.defaultBuilder();
		builder.setDialogLayout(R.layout.dialog_image_popup);
		builder.setIconRes(R.drawable.img_error);
		builder.setHeader(getString(R.string.main_act_somethings_wrong));
		builder.setBody(TextUtils.isEmpty(error) ?
				getString(R.string.main_act_wrong_pin) : error);
		builder.setRightButton(getString(R.string.main_act_ok));
		builder.setLeftButton(getString(R.string.main_act_resend));
		dialogPopup = new DialogPopup(getContext(), builder.build());
		dialogPopup.setLeftButtonListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				awaitingPrefetch = true;
				viewModel.updateMsisdn(phone.replaceAll("[^\\d]", ""));
				dialogPopup.dismiss();
			}
		});
		dialogPopup.show();
	}
	
	@OnClick(R.id.button_confirm)
	@Optional
	void buttonClickConfirm() {
		verifyPin();
	}
	
	private void verifyPin() {
		Timber.d("verify pin!");
		// Set before submitting so the first token emission from this request is not ignored.
		awaitingVerify = true;
		
		String justDigits = phoneNumber.replaceAll("[^\\d]", "");
		
		String pin = mPinFieldView.getField();
		// Clearing focus before submitting lets focusListener slide the form down and hide the
		// keyboard.
		mPinFieldView.clearAllFocus();
		submitPin(justDigits, pin);
	}

	@OnClick(R.id.text_resend)
	@Optional
	void buttonClickResend() {
		Timber.d("resend pin!");
		String justDigits = phoneNumber.replaceAll("[^\\d]", "");
		// Must precede updateMsisdn so the account observer processes the resulting states.
		awaitingPrefetch = true;
		viewModel.updateMsisdn(justDigits);
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
		// The last keyboard popup is torn down here; onCreateView tears down the one it replaces.
		presenter.dismissAndClear();
	}
	
	@Override public void onPause() {
		super.onPause();
		// The listener is attached only between onResume and onPause, so height changes are not
		// applied while paused.
		presenter.setListener(null);
	}
	
	@Override public void onResume() {
		super.onResume();
		presenter.setListener(this);
	}
	
	@Override public void onKeyboardHeightChanged(final int height, final int orientation) {
		Timber.d("height:%d  orientation:%d", height, orientation);
		// Each report animates from 0 to -height, so the button restarts from rest; a height of 0
		// just keeps it there.
		ObjectAnimator shiftUp = ObjectAnimator.ofFloat(mConfirmButton, "translationY", 0, -height);
		shiftUp.setDuration(200);
		shiftUp.start();
	}
	
	class TapFlingListener extends GestureDetector.SimpleOnGestureListener {
		private final Runnable action;
		
		public TapFlingListener(final Runnable action) {
			this.action = action;
		}
		
		/**
		 * Returning true from onDown is needed for the detector to deliver the later tap and fling
		 * callbacks.
		 */
		@Override public boolean onDown(final MotionEvent e) { return true; }
		
		@Override public boolean onSingleTapUp(MotionEvent event) {
			Timber.d("onSingleTapUp!!!!");
			action.run();
			return true;
		}
		
		@Override public boolean onFling(final MotionEvent e1, final MotionEvent e2,
		                                 final float velocityX, final float velocityY) {
			Timber.d("fling %f", velocityY);
			// Velocities are in pixels per second. Only a downward fling faster than 500 collapses
			// a raised form, and only an upward one faster than 500 raises a lowered form; every
			// fling is consumed.
			if (velocityY > 500f && pinFocused)
				action.run();
			if (velocityY < -500f && !pinFocused)
				action.run();
			return true;
		}
	}
}
