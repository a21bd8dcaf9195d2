package com.baidu.bdgame.sdk.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's Done logs in as the login button would, when the fields are filled.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	final LoginPanel owner;

	PasswordEditorActionListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE && owner.accountInput.length() > 0
				&& owner.passwordInput.length() > 0) {
			new LoginClickListener(owner).onClick(v);
		}
		return false;
	}
}
