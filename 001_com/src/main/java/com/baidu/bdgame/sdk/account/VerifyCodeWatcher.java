/*
 * Shows the verify code clear icon only while the field is focused and non-empty, and rechecks the
 * submit button state after every edit. Unlike the phone number watcher, it leaves the countdown
 * running.
 */
package com.baidu.bdgame.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class VerifyCodeWatcher implements TextWatcher {
	final BindPhoneController owner;

	VerifyCodeWatcher(BindPhoneController owner) {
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
		if (owner.verifyCodeEdit.isFocused() && s.length() > 0) {
			owner.verifyCodeClearImage.setVisibility(View.VISIBLE);
		} else {
			owner.verifyCodeClearImage.setVisibility(View.INVISIBLE);
		}
		owner.refreshSubmitState();
	}
}
