package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * The card pages of the platform are not in the code: this reloads the bound cards.
 */
class OtherCardClickListener implements View.OnClickListener {
	final CreditCardPayController owner;

	OtherCardClickListener(CreditCardPayController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openCardManage();
	}
}
