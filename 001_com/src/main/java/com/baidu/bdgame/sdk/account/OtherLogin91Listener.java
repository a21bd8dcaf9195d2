package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * The platform "91" login button; its screen (AccountLoginView) is not joined yet.
 */
class OtherLogin91Listener implements View.OnClickListener {
	final LoginPanel owner;

	OtherLogin91Listener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
