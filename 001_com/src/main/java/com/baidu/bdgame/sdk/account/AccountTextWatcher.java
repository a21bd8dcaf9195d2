/*
 * Reacts to edits in the account field. The clear button shows only while the field has focus and
 * holds text, and the login button state is rechecked.
 */
package com.baidu.bdgame.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AccountTextWatcher implements TextWatcher {
	final LoginPanel owner;

	AccountTextWatcher(LoginPanel owner) {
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
		if (owner.accountInput.isFocused() && s.length() > 0) {
			owner.accountClearButton.setVisibility(View.VISIBLE);
		} else {
			owner.accountClearButton.setVisibility(View.INVISIBLE);
		}
		// Runs on every edit, so emptying the field disables login straight away.
		owner.updateLoginButtonState();
	}
}
