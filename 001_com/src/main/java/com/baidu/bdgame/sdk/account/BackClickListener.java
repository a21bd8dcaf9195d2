/*
 * On click, asks the bind-phone controller to return to the controller shown before it.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Back to the previous screen.
 */
class BackClickListener implements View.OnClickListener {
	final BindPhoneController owner;

	BackClickListener(BindPhoneController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.returnPreviousController();
	}
}
