package com.baidu.bdgame.sdk.account;

/**
 * Shows the prompt once the current main-thread work is done.
 */
class ShowDialogRunnable implements Runnable {
	final DialogBaseController owner;

	ShowDialogRunnable(DialogBaseController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.getActivity().isFinishing()) {
			owner.alertDialog.show();
		}
	}
}
