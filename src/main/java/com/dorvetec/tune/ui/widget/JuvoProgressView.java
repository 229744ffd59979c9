/*
 * Shows a looping animated vector drawable as a progress indicator. startAnimation makes the view
 * visible, installs a fresh drawable and posts a runnable that restarts it every 1100 ms while the
 * state is GOING. startWrapping switches the state, so the next tick restarts the drawable once
 * more and hides the view. That tick also schedules a final DONE tick 500 ms later, which hides
 * the view again and stops reposting.
 */
package com.dorvetec.tune.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import timber.log.Timber;

import tune.lend.my.R;

public class JuvoProgressView extends AppCompatImageView {

    enum AnimationState {
        GOING,
        WRAPPING,
        DONE,
    }

    /**
     * The field is volatile so that a state written by startWrapping is seen by the next posted
     * tick.
     */
    private volatile AnimationState state = AnimationState.GOING;

    public JuvoProgressView(Context context) {
        super(context);
    }

    public JuvoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JuvoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Making sure this View is visible
     * and starting the animation
     */
    public void startAnimation() {
        Timber.d("startAnimaiton");
        // Shown first, since a finished run leaves the view INVISIBLE and its state DONE.
        setVisibility(View.VISIBLE);
        state = AnimationState.GOING;
        final JuvoProgressView progressView = this;
        final android.support.graphics.drawable.AnimatedVectorDrawableCompat drawable = android.support.graphics.drawable.AnimatedVectorDrawableCompat.create(getContext(), R.drawable.dialog_progress_anim);
        setImageDrawable(drawable);
        post(new Runnable() {
            @Override
            public void run() {
                drawable.start(); //restart the animation for each loop

                // The state is read only after the restart, so startWrapping takes effect at the
                // next tick, up to 1100 ms later.
                switch (state) {
                    case GOING:
                        progressView.postDelayed(this, 1100);
                        break;
                    case WRAPPING:
                        progressView.postDelayed(this, 500);
                        state = AnimationState.DONE;
                        setVisibility(View.INVISIBLE);
                        break;
                    case DONE:
                        setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }

    public void startWrapping() {
        state = AnimationState.WRAPPING;
    }
}
