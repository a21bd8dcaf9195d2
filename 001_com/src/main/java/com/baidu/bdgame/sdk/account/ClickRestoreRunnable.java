/*
 * When run, makes the view passed at construction clickable again; the controller is held
 * alongside it.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Makes a view clickable again.
 */
class ClickRestoreRunnable implements Runnable {
	final PayCenterViewController owner;
	final View view;

	ClickRestoreRunnable(PayCenterViewController owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		view.setClickable(true);
	}
}
