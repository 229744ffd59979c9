/*
 * A Runnable that shows the given keyboard popup when run, just as PresenterPostRunnable does. It
 * holds the popup reference for as long as the runnable itself is kept.
 */
package com.dorvetec.tune.ui.main;

import com.dorvetec.tune.keyboard.KeyboardPopup;

final class PresenterStartRunnable implements Runnable {
  private final KeyboardPopup presenter;

  private PresenterStartRunnable(final KeyboardPopup presenter) {
    this.presenter = presenter;
  }

  static Runnable create(final KeyboardPopup presenter) {
    return new PresenterStartRunnable(presenter);
  }

  @Override public void run() {
    presenter.show();
  }
}
