package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * The DK login button; the code holds no DK login screen, and OtherLoginSupport keeps it hidden.
 */
class OtherLoginDkListener implements View.OnClickListener {
	final LoginPanel owner;

	OtherLoginDkListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
