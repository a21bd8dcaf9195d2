/*
 * Click handler that empties the bind-phone screen's phone field by setting empty text; it keeps
 * no state.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Empties the phone number.
 */
class PhoneNoClearListener implements View.OnClickListener {
	final BindPhoneController owner;

	PhoneNoClearListener(BindPhoneController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.phoneNoEdit.setText("");
	}
}
