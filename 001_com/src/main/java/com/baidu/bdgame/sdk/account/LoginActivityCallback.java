package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.content.Intent;

import com.baidu.platformsdk.LoginActivity;

/**
 * Result of the proxy page the pass login asked for: once passed, the session logs in.
 */
class LoginActivityCallback implements LoginActivity.ActivityResultListener {
	final LoginPanel owner;

	LoginActivityCallback(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == owner.proxyId && resultCode == Activity.RESULT_OK) {
			owner.loginWithSession();
		}
	}
}
