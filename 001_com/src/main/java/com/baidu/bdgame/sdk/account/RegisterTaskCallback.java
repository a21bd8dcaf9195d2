/*
 * Result of a task that runs before registration. On error it toasts the message and hides
 * loading; on success it starts one-tap registration through fastRegister.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;

class RegisterTaskCallback extends TaskCallback {
	final RegisterClickListener owner;

	RegisterTaskCallback(RegisterClickListener owner, Context ctx) {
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
		owner.owner.fastRegister();
	}
}
