/*
 * Wraps a keyboard popup in a Runnable that shows it when run. PinFrag posts one to its root view
 * so that show happens after onCreateView returns.
 */
package com.dorvetec.tune.ui.main;

import com.dorvetec.tune.keyboard.KeyboardPopup;

final class PresenterPostRunnable implements Runnable {
	private final KeyboardPopup presenter;
	
	/**
	 * Private, so instances come only from create.
	 */
	private PresenterPostRunnable(final KeyboardPopup presenter) {
		this.presenter = presenter;
	}
	
	static Runnable create(final KeyboardPopup presenter) {
		return new PresenterPostRunnable(presenter);
	}
	
	@Override public void run() {
		presenter.show();
	}
}
