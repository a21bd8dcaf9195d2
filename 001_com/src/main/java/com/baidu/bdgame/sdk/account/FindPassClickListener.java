package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Opens the passport's web page, where a password is found again.
 */
class FindPassClickListener implements View.OnClickListener {
	final LoginPanel owner;

	FindPassClickListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ActionPerformer.openUrl(owner.viewController, owner.viewController.getContext().getString(
				ResourceHelper.getString(owner.viewController.getContext(), "bdp_account_center_url")));
	}
}
