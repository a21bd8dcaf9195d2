/*
 * When run, hides the owning dialog controller's loading status.
 */
package com.baidu.bdgame.sdk.account;

/**
 * Hides the loading status.
 */
class HideLoadingRunnable implements Runnable {
	final DialogBaseController owner;

	HideLoadingRunnable(DialogBaseController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadStatusHide();
	}
}
