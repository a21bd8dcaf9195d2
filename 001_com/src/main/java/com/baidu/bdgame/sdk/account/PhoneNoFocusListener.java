package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Shows the clear icon only while the phone field is focused and has text.
 */
class PhoneNoFocusListener implements View.OnFocusChangeListener {
	final BindPhoneController owner;

	PhoneNoFocusListener(BindPhoneController owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.phoneNoClearImage.setVisibility(hasFocus && owner.phoneNoEdit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
