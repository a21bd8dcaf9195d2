package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * The card pages of the platform are not in the code: this reloads the bound cards.
 */
class ContentCardManageClickListener implements View.OnClickListener {
	final CreditCardPayController owner;

	ContentCardManageClickListener(CreditCardPayController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openCardManage();
	}
}
