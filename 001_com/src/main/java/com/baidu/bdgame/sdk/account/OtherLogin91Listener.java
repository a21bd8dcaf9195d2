package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * The platform "91" login button opens its login view (with the third-party logins).
 */
class OtherLogin91Listener implements View.OnClickListener {
	final LoginPanel owner;

	OtherLogin91Listener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.viewController.showNextFromController(new AccountLoginController(
				owner.viewController.getViewControllerManager()), null);
	}
}
