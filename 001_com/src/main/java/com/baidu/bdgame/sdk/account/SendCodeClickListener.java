package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Sends a code to a valid phone number; the button rests until the result.
 */
class SendCodeClickListener implements View.OnClickListener {
	final BindPhoneController owner;

	SendCodeClickListener(BindPhoneController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String phone = owner.phoneNoEdit.getText().toString().trim();
		if (!PhoneMasker.isPhoneNumber(phone)) {
			ToastUtil.show(owner.getContext(), ResourceHelper.getStringId(owner.getContext(), "bdp_account_bind_phone_invalid"));
			return;
		}
		owner.verifyCodeButton.setEnabled(false);
		ActionRunner.sendCode(owner.getContext(), phone, new SendCodeCallback(this));
	}
}
