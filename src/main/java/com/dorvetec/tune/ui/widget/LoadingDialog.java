/*
 * Shows a titleless dialog with a progress view above a message and ties the progress view's
 * animation to the dialog's start and stop callbacks. The constructor builds the content once, and
 * onStart and onStop then only drive the animation.
 */
package com.dorvetec.tune.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import tune.lend.my.R;

/**
 * Dialog with the looping JuvoProgressView over a message. The animation starts when the dialog
 * shows and winds down when it is dismissed.
 */
public class LoadingDialog extends Dialog {

    private final JuvoProgressView progressView;

    public LoadingDialog(Context context, String message) {
        super(context);
        // Window features must be requested before setContentView, which throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        ((TextView) findViewById(R.id.loading_text)).setText(message);
        // This only works after setContentView. If the view with this id were of another type, the
        // assignment would throw ClassCastException.
        progressView = findViewById(R.id.loading_progress);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The base onStart runs first, so the animation begins only once the dialog is starting.
        progressView.startAnimation();
    }

    @Override
    protected void onStop() {
        // The wind-down is requested before the base onStop runs, which reverses the order used in
        // onStart.
        progressView.startWrapping();
        super.onStop();
    }
}
