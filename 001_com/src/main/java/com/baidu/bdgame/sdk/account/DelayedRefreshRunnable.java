package com.baidu.bdgame.sdk.account;

/**
 * Reloads the pay center's data after a delay.
 */
class DelayedRefreshRunnable implements Runnable {
	final DialogBaseController owner;

	DelayedRefreshRunnable(DialogBaseController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.requestData();
	}
}
