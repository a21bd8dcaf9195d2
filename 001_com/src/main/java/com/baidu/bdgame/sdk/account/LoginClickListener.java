package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.view.View;

/**
 * Login button: shows the loading status and runs the pre-check, then LoginTaskCallback logs in.
 * On the 91 login view it logs in on the platform at once.
 */
class LoginClickListener implements View.OnClickListener {
	final LoginPanel owner;
	final AccountLoginView view;

	LoginClickListener(LoginPanel owner) {
		this.owner = owner;
		this.view = null;
	}

	/** On the 91 login view: a picked saved account logs in with its token, else the password. */
	LoginClickListener(AccountLoginView view) {
		this.owner = null;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view != null) {
			Context ctx = view.controller.getContext();
			view.controller.loadStatusShow(ResourceHelper.getString(ctx, "bdp_dialog_loading_login"));
			String name = AccountFormatter.formatAccount(view.accountEdit.getText().toString());
			if (view.currentAccount != null && name.equals(view.currentAccount.getName())
					&& EncodeUtil.encode(name.getBytes()).equals(view.passwordEdit.getTag())) {
				ActionRunner.login(ctx, name, view.currentAccount.getToken(), new LoginResultCallbackWithTwoCodes(this));
			} else {
				ActionRunner.loginPlatform(ctx, name, view.passwordEdit.getText().toString(), new LoginResultCallback(this));
			}
			return;
		}
		Context ctx = owner.viewController.getContext();
		owner.viewController.loadStatusShow(ResourceHelper.getString(ctx, "bdp_dialog_loading_login"));
		ActionRunner.run(ctx, new LoginTaskCallback(this, ctx));
	}
}
