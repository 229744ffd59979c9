/*
 * Provides an EditText whose input connection turns a one-character backward deleteSurroundingText
 * into a DEL key press and release. Listeners that watch for KEYCODE_DEL key events then also see
 * those backspaces. All other input passes straight to the wrapped default connection.
 */
package com.dorvetec.tune.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class JuvoEditText extends AppCompatEditText {

    public JuvoEditText(Context context) {
        super(context);
    }

    public JuvoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JuvoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection (EditorInfo outAttrs) {
        // Passing true marks the wrapper as mutable, so its target connection may be replaced
        // later.
        return new DeleteAwareInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DeleteAwareInputConnection extends InputConnectionWrapper {

        public DeleteAwareInputConnection (InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent (KeyEvent event) {
            return super.sendKeyEvent(event) ;
        }

        /**
         * Both events go through sendKeyEvent. The result is true only if both are accepted, and
         * the release is not sent when the press is refused, because && short-circuits.
         */
        @Override
        public boolean deleteSurroundingText (int beforeLength, int afterLength) {
            // backspace may arrive as deleteSurroundingText(1, 0)
            if (beforeLength == 1 && afterLength == 0) {
                // replace with keyevents for backspace
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
             return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
