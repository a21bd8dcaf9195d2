package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Shows the clear button only while the field is focused and has text.
 */
class CaptchaFocusListener implements View.OnFocusChangeListener {
	final LoginPanel owner;

	CaptchaFocusListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.verifycodeClearButton.setVisibility(hasFocus && owner.verifycodeInput.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
