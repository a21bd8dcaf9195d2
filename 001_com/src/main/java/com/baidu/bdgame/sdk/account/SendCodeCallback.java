/*
 * Handles the result of sending a verify code for the bind phone form. Code 0 shows the sent tip
 * and starts a fresh Countdown; any other code re-enables the verify button with its original
 * label and toasts the message.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

class SendCodeCallback implements ResultCallback<Void> {

	final SendCodeClickListener parent;
	
	SendCodeCallback(SendCodeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(int code, String message, Void data) {
		if (code == 0) {
			parent.owner.sentTipText.setVisibility(View.VISIBLE);
			parent.owner.countdown = new BindPhoneController.Countdown(parent.owner);
			parent.owner.countdown.start();
		} else {
			parent.owner.verifyCodeButton.setEnabled(true);
			parent.owner.verifyCodeButton.setText(ResourceHelper
					.getStringId(parent.owner.getContext(),
							"bdp_account_bind_phone_verifycode_get"));
			ToastUtil.show(parent.owner.getContext(), message);
		}
	}
}
