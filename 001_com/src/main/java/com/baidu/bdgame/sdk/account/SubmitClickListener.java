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
		owner.loadStatusShow(ResourceHelper.getStringId(owner.getContext(), "bdp_dialog_loading_bind_phone"));
		ActionRunner.bindPhone(owner.getContext(), owner.bindingType == BindPhoneController.TYPE_CHECK_OLD_PHONE,
				phone, owner.verifyCodeEdit.getText().toString().trim(), new ResultCallback<Void>() {
					@Override
					public void onResult(int code, String message, Void data) {
						owner.onBindResult(code, message, phone);
					}
				});
	}
}
