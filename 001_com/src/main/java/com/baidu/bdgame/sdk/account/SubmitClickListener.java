package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Binds (or checks) the phone with its code.
 */
class SubmitClickListener implements View.OnClickListener {
	final BindPhoneController owner;

	SubmitClickListener(BindPhoneController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final String phone = owner.phoneNoEdit.getText().toString().trim();
		final String verifyCode = owner.verifyCodeEdit.getText().toString().trim();
		owner.loadStatusShow(ResourceHelper.getStringId(owner.getContext(), "bdp_dialog_loading_bind_phone"));
		ActionRunner.bindPhone(owner.getContext(), owner.bindingType == BindPhoneController.TYPE_CHECK_OLD_PHONE,
				phone, verifyCode, new ResultCallback<Void>() {
					@Override
					public void onResult(int code, String message, Void data) {
						// A passed check of the old phone travels, in the bundle, to the rebind that follows
						if (code == 0 && owner.bindingType == BindPhoneController.TYPE_CHECK_OLD_PHONE) {
							owner.getBundle().putString(BindPhoneController.KEY_OLD_PHONE_NO, phone);
							owner.getBundle().putString(BindPhoneController.KEY_OLD_PHONE_CODE, verifyCode);
						}
						owner.onBindResult(code, message, phone);
					}
				});
	}
}
