/*
 * Reacts to password edits. It toggles the clear button the way the account watcher does, rechecks
 * login and drops the tag that marks a saved-account placeholder.
 */
package com.baidu.bdgame.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {
	final LoginPanel owner;

	PasswordTextWatcher(LoginPanel owner) {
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
		// 处理清空按钮
		if (owner.passwordInput.isFocused() && s.length() > 0) {
			owner.passwordClearButton.setVisibility(View.VISIBLE);
		} else {
			owner.passwordClearButton.setVisibility(View.INVISIBLE);
		}

		owner.updateLoginButtonState();
		// Any edit clears the marker, even retyping the same text, so onLoginClicked then falls
		// back to a pass login.
		owner.passwordInput.setTag(null);
	}
}
