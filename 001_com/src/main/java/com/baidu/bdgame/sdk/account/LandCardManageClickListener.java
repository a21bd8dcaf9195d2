package com.baidu.bdgame.sdk.account;

/**
 * The landscape card-manage button: like ContentCardManageClickListener, it reloads the bound
 * cards.
 */
class LandCardManageClickListener extends ContentCardManageClickListener {

	LandCardManageClickListener(CreditCardPayController owner) {
		super(owner);
	}
}
