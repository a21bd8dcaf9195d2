package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Empties the field; its text watcher then hides the button and rechecks the login button.
 */
class CaptchaClearListener implements View.OnClickListener {
	final LoginPanel owner;

	CaptchaClearListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.verifycodeInput.setText("");
	}
}
