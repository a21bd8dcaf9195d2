/*
 * Reacts to edits in the captcha field the same way the account watcher does. The clear button
 * shows only while the field is focused and non-empty, and the login button state is rechecked
 * after each edit.
 */
package com.baidu.bdgame.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CaptchaTextWatcher implements TextWatcher {
	final LoginPanel owner;

	CaptchaTextWatcher(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.verifycodeInput.isFocused() && s.length() > 0) {
			owner.verifycodeClearButton.setVisibility(View.VISIBLE);
		} else {
			owner.verifycodeClearButton.setVisibility(View.INVISIBLE);
		}
		owner.updateLoginButtonState();
	}
}
