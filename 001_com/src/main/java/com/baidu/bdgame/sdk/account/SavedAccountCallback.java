package com.baidu.bdgame.sdk.account;

/**
 * Result of the login with a picked saved account; handled as a session login.
 */
class SavedAccountCallback extends SessionLoginCallback {

	SavedAccountCallback(LoginPanel owner) {
		super(owner);
	}
}
