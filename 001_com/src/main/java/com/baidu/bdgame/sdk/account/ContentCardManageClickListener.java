/*
 * Click listener that forwards each click to the credit-card pay controller's openCardManage.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * The card-manage button: reloads the bound cards.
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
