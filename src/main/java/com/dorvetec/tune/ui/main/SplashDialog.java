/*
 * Shows a full-screen splash with an animated logo and closes it after 2900 ms or when its panel
 * is tapped. The shown flag is static, so after the first show, any later instance's show returns
 * without displaying the dialog or logging analytics.
 */
package com.dorvetec.tune.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorvetec.api.analytics.Analytics;

import tune.lend.my.R;

public class SplashDialog {
	private Dialog dialog;
	/**
	 * Static, so it spans every SplashDialog instance for the life of the process.
	 */
	private static boolean shown = false;
	private Animation starAnimation;
	private View logoView;
	
	public SplashDialog(Context activity) {
		dialog = new Dialog(activity, android.R.style.Theme_Light);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		
		dialog.setContentView(R.layout.main_splash);
		dialog.findViewById(R.id.panel).setOnClickListener(view -> dialog.dismiss());
		starAnimation = AnimationUtils.loadAnimation(activity, R.anim.star_in);
		logoView = dialog.findViewById(R.id.logo_main);
		
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_splash_animation;
	}
	
	public void show() {
		if (dialog == null) return;
		// Set before dialog.show below, so a second call never logs the splash event twice.
		if (shown) return;
		
		Analytics.track(Analytics.newEvent()
				.setName("splash")
				.build());

		shown = true;
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_splash_animation;
		dialog.show();
		logoView.startAnimation(starAnimation);
		starAnimation.start();
		// new Handler() binds to the calling thread's looper, so show must run on a looper thread
		// such as the main one. dismiss checks isShowing, so after an earlier tap this becomes a
		// no-op.
		new Handler().postDelayed(this::dismiss, 2900);
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
