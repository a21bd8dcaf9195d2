/*
 * Wraps an input-mode listener for a PayCenterViewController; on each open or close of the input
 * mode it logs the change and posts an InputModeRunnable on the controller's main-thread handler.
 */
package com.baidu.bdgame.sdk.account;

import com.baidu.platformsdk.pay.widget.ScreenSizeObRelativeLayout;

class InputModeListener implements ScreenSizeObRelativeLayout.OnInputModeListener {

	final PayCenterViewController owner;
	final ScreenSizeObRelativeLayout.OnInputModeListener listener;

	InputModeListener(PayCenterViewController owner, ScreenSizeObRelativeLayout.OnInputModeListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onInputModeOpen(final boolean open) {
		Logger.debug(getClass().getSimpleName(), "onInputModeOpen " + open);
		owner.handler.post(new InputModeRunnable(this, open));
	}

}
