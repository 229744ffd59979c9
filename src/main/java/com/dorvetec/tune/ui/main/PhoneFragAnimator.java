/*
 * Builds six translationY animators at construction, one up and one down for each of the slide
 * frame, icon cloud and hand, all sharing one displacement. startSlideUp and startSlideDown each
 * play one set of three together. Bound views and dimensions must be injected before the animators
 * read them, which is why the constructor binds first.
 */
package com.dorvetec.tune.ui.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import java.util.List;

import tune.lend.my.R;

public class PhoneFragAnimator {

  @BindColor(R.color.white)
  int white;
  @BindDimen(R.dimen.main_phone_simple_slideup)
  float simpleSlideUp;
  @BindDimen(R.dimen.main_phone_static_base)
  float staticBase;
  @BindView(R.id.slideframe)
  View mSlideFrame;
  @BindView(R.id.iconcloud)
  View mIconCloud;
  @BindView(R.id.hand)
  View mHand;

  @BindViews({R.id.ic_juvo_j,
      R.id.ic_cloud_download,
      R.id.ic_email,
      R.id.ic_internet,
      R.id.ic_voice,
      R.id.ic_sms})
  List<ImageView> mCloudIcons;

  private ObjectAnimator slideUpAnimator;
  private ObjectAnimator slideDownAnimator;
  private ObjectAnimator iconCloudUpAnimator;
  private ObjectAnimator iconCloudDownAnimator;
  private ObjectAnimator handUpAnimator;
  private ObjectAnimator handDownAnimator;

  public PhoneFragAnimator(View inflatedView) {
    // setupAnimators reads the bound views and dimensions, so binding must come first.
    ButterKnife.bind(this, inflatedView);
    setupAnimators(inflatedView.getContext());
  }

  private void setupAnimators(Context context) {
    // Reads the default display's full height in pixels.
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(dm);

    // slide up by simpleSlideUp, but never further than the screen height above staticBase
    final float displacement = Math.min((dm.heightPixels - staticBase), simpleSlideUp);

    // For example, a height of 1920 with staticBase 1600 and simpleSlideUp 400 gives min(320, 400)
    // = 320, so each view moves up 320 px. Each animator starts from fixed values, so starting one
    // while its opposite is still running jumps to that start value.
    slideUpAnimator = ObjectAnimator.ofFloat(mSlideFrame, "translationY", 0f, -displacement);
    slideUpAnimator.setDuration(500);

    slideDownAnimator = ObjectAnimator.ofFloat(mSlideFrame, "translationY", -displacement, 0f);
    slideDownAnimator.setDuration(500);

    iconCloudUpAnimator = ObjectAnimator.ofFloat(mIconCloud, "translationY", 0f, -displacement);
    iconCloudUpAnimator.setDuration(500);

    iconCloudDownAnimator = ObjectAnimator.ofFloat(mIconCloud, "translationY", -displacement, 0f);
    // Durations differ per view: going up takes 500, 500 and 1000 ms, going down 500, 800 and 500
    // ms, so the three views move out of step.
    iconCloudDownAnimator.setDuration(800);

    handUpAnimator = ObjectAnimator.ofFloat(mHand, "translationY", 0f, -displacement);
    handUpAnimator.setDuration(1000);

    handDownAnimator = ObjectAnimator.ofFloat(mHand, "translationY", -displacement, 0f);
    handDownAnimator.setDuration(500);
  }

  /**
   * The three animators start independently, not as one set, and the down animators are not
   * cancelled first.
   */
  public void startSlideUp() {
    slideUpAnimator.start();

    iconCloudUpAnimator.start();
    handUpAnimator.start();
  }

  public void startSlideDown() {
    slideDownAnimator.start();

    iconCloudDownAnimator.start();
    handDownAnimator.start();
  }

}
