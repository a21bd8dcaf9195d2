package com.baidu.bdgame.sdk.account;

/**
 * Shows the option prompt once the current main-thread work is done.
 */
class ShowOptionDialogRunnable implements Runnable {
	final DialogBaseController owner;

	ShowOptionDialogRunnable(DialogBaseController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.getActivity().isFinishing()) {
			owner.alertDialog.show();
		}
	}
}
