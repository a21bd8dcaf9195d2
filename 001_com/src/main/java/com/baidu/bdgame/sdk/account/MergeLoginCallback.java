package com.baidu.bdgame.sdk.account;

/**
 * Result of the one-tap login with the newest saved account; handled as a session login.
 */
class MergeLoginCallback extends SessionLoginCallback {

	MergeLoginCallback(LoginPanel owner) {
		super(owner);
	}
}
