package com.dorvetec.tune.keyboard;

/**
 * Implemented by whoever needs KeyboardPopup's measurements, registered through
 * KeyboardPopup.setListener.
 */
public interface KeyboardListener {
    /**
     * Called with the soft keyboard height in pixels (0 when it is hidden)
     * and the current screen orientation.
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
