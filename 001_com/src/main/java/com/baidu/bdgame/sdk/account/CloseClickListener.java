/*
 * Click listener that finishes the owning bind-phone controller, closing its screens.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Closes the screens.
 */
class CloseClickListener implements View.OnClickListener {
	final BindPhoneController owner;

	CloseClickListener(BindPhoneController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
