/*
 * Click handler that empties the bind-phone screen's verify-code field by setting empty text; it
 * keeps no state.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Empties the code.
 */
class VerifyCodeClearListener implements View.OnClickListener {
	final BindPhoneController owner;

	VerifyCodeClearListener(BindPhoneController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.verifyCodeEdit.setText("");
	}
}
