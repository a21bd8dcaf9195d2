package com.baidu.bdgame.sdk.account;

/**
 * Button of the real-name notice after a session login; like the notice after register, it only
 * closes the notice.
 */
class RealnameRequiredCallback implements ActionListener {
	final SessionLoginCallback owner;

	RealnameRequiredCallback(SessionLoginCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
	}
}
