package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * The hidden focus holder takes the focus when the saved-account list opens; the soft keyboard
 * is then hidden.
 */
class FocusHolderListener implements View.OnFocusChangeListener {
	final LoginPanel owner;

	FocusHolderListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.viewController.getViewControllerManager().hideSoftInput();
		}
	}
}
