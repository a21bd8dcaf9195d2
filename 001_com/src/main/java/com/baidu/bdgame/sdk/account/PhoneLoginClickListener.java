/*
 * Dialog button for a login-type conflict. It closes the dialog and retries the pass login with
 * the PHONE type and the same field values.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

import com.baidu.sapi2.dto.LoginDTO;

class PhoneLoginClickListener implements View.OnClickListener {
	final LoginPanel owner;
	final ConfirmDialog dialog;

	PhoneLoginClickListener(LoginPanel owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.loginWithType(LoginDTO.LoginType.PHONE);
	}
}
