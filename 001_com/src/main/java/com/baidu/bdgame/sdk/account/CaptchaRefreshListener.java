/*
 * Click listener that only asks the owning login panel to fetch a new captcha image.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

class CaptchaRefreshListener implements View.OnClickListener {
	final LoginPanel owner;

	CaptchaRefreshListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.refreshCaptcha();
	}
}
