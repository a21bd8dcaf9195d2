package com.baidu.bdgame.sdk.account;

/**
 * RefreshRunnable under the name the pay center's delayed reload uses.
 */
class DelayedRefreshRunnable extends RefreshRunnable {

	DelayedRefreshRunnable(DialogBaseController owner) {
		super(owner);
	}
}
