package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * OK of the exit confirm: the pay center closes, with the result set so far.
 */
class ExitConfirmListener implements View.OnClickListener {
	final DialogBaseController owner;

	ExitConfirmListener(DialogBaseController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.exitDialog.dismiss();
		owner.finish();
	}
}
