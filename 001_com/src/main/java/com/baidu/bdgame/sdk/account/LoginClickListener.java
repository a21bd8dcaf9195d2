package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.view.View;

/**
 * Login button: shows the loading status and runs the pre-check, then LoginTaskCallback logs in.
 */
class LoginClickListener implements View.OnClickListener {
	final LoginPanel owner;

	LoginClickListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Context ctx = owner.viewController.getContext();
		owner.viewController.loadStatusShow(ctx.getString(ResourceHelper.getString(ctx, "bdp_dialog_loading_login")));
		ActionRunner.run(ctx, new LoginTaskCallback(this, ctx));
	}
}
