package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Shows the clear icon only while the code field is focused and has text.
 */
class VerifyCodeFocusListener implements View.OnFocusChangeListener {
	final BindPhoneController owner;

	VerifyCodeFocusListener(BindPhoneController owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.verifyCodeClearImage.setVisibility(hasFocus && owner.verifyCodeEdit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
