/*
 * Measures the soft keyboard with an invisible popup that spans the full height of the activity's
 * content. The popup's window is resized with the keyboard, so each layout pass of its view runs
 * updateKeyboardHeight. That method subtracts the bottom of the visible frame from the display
 * height and passes the result, with the orientation, to the listener. show() only takes effect
 * once the content view is attached.
 */
package com.dorvetec.tune.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import tune.lend.my.R;

/**
 * Invisible popup that measures the soft keyboard and calls the provided listener when it opens or closes.
 * A positive height represents the keyboard being opened. A 0 height represents the keyboard being closed.
 */

public class KeyboardPopup extends PopupWindow {
    private Activity activity;
    private View popupView, anchorView;
    private int portraitKeyboardHeight = 0;
    private int landscapeKeyboardHeight = 0;
    private KeyboardListener listener;

    public KeyboardPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.popupwindow, null, false); // empty view, resized when the keyboard shows
        setContentView(popupView);
        // Resize mode makes the popup's window shrink when the keyboard appears, which is what
        // moves the bottom of its visible frame.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorView = activity.findViewById(android.R.id.content);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Runs on every layout pass, not only when the keyboard changes, so the listener can get
        // the same height several times in a row.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (popupView != null)
                updateKeyboardHeight();
        });
    }

    private void notifyHeightChanged(int newHeight, int orientation) {
        if (listener != null)
            listener.onKeyboardHeightChanged(newHeight, orientation);
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void updateKeyboardHeight() {
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        int orientation = getOrientation();
        // Example: a display height of 1920 and a visible bottom of 1100 give 820. With no
        // keyboard the bottom reaches 1920 and the result is 0.
        int newHeight = (screen.y - rect.bottom);
        // Zero is not stored, so each orientation keeps its last open height after the keyboard
        // closes.
        if (newHeight != 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitKeyboardHeight = newHeight;
            } else {
                landscapeKeyboardHeight = newHeight;
            }
        }
        notifyHeightChanged(newHeight, orientation);
    }

    public void show() {
        // Repeated calls are ignored. So are calls made before the anchor has a window token,
        // because the popup cannot be placed on an unattached view.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            // A fully transparent background.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(anchorView, Gravity.NO_GRAVITY,0,0);
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void dismissAndClear() {
        // The listener is cleared before dismissing, so layout passes caused by the dismissal
        // reach no one.
        listener = null;
        dismiss();
    }

}
