/*
 * Runnable that, when run, asks its owning controller to request its data again.
 */
package com.baidu.bdgame.sdk.account;

/**
 * Reloads the pay center's data.
 */
class RefreshRunnable implements Runnable {
	final DialogBaseController owner;

	RefreshRunnable(DialogBaseController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.requestData();
	}
}
