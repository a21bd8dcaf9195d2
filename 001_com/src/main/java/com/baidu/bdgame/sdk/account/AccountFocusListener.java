package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Shows the clear button only while the field is focused and has text.
 */
class AccountFocusListener implements View.OnFocusChangeListener {
	final LoginPanel owner;

	AccountFocusListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.accountClearButton.setVisibility(hasFocus && owner.accountInput.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
