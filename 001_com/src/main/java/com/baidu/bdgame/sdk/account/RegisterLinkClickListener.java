package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * The create-account link opens the register screen over the login panel.
 */
class RegisterLinkClickListener implements View.OnClickListener {
	final LoginPanel owner;

	RegisterLinkClickListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.viewController.showNextFromController(new BaiduRegisterController(
				owner.viewController.getViewControllerManager()), null);
	}
}
