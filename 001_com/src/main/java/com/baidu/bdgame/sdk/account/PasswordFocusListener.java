package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Shows the clear button only while the field is focused and has text.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
	final LoginPanel owner;

	PasswordFocusListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.passwordClearButton.setVisibility(hasFocus && owner.passwordInput.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
