package com.baidu.bdgame.sdk.account;

/**
 * ShowDialogRunnable under the name the option prompt uses.
 */
class ShowOptionDialogRunnable extends ShowDialogRunnable {

	ShowOptionDialogRunnable(DialogBaseController owner) {
		super(owner);
	}
}
