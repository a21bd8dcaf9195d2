package com.baidu.bdgame.sdk.account;

/**
 * Button of the real-name notice after a fast register; like the notice after register, it only
 * closes the notice.
 */
class FastRegRealnameCallback implements ActionListener {
	final FastRegLoginCallback owner;

	FastRegRealnameCallback(FastRegLoginCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
	}
}
