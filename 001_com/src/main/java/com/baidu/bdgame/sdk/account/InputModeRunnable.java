package com.baidu.bdgame.sdk.account;

/**
 * Hands the keyboard state to the wrapped listener, on the UI thread.
 */
class InputModeRunnable implements Runnable {
	final InputModeListener owner;
	final boolean open;

	InputModeRunnable(InputModeListener owner, boolean open) {
		this.owner = owner;
		this.open = open;
	}

	@Override
	public void run() {
		owner.listener.onInputModeOpen(open);
	}
}
