/*
 * Result of a task that runs before the login click is acted on. On error it toasts the message
 * and hides loading; on success it calls onLoginClicked and then hides loading.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;

class LoginTaskCallback extends TaskCallback {
	final LoginClickListener owner;

	LoginTaskCallback(LoginClickListener owner, Context ctx) {
		super(ctx);
		this.owner = owner;
	}

	@Override
	protected void onError(Context ctx, int code, String msg) {
		ToastUtil.show(ctx, msg);
		owner.owner.viewController.loadStatusHide();
	}

	@Override
	protected void onSuccess(Context ctx) {
		owner.owner.onLoginClicked();
		owner.owner.viewController.loadStatusHide();
	}
}
