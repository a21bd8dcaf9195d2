package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Cancel of the exit confirm: the pay center stays.
 */
class ExitCancelListener implements View.OnClickListener {
	final DialogBaseController owner;

	ExitCancelListener(DialogBaseController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.exitDialog.dismiss();
	}
}
