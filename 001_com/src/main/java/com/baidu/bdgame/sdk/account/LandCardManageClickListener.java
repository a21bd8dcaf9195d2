package com.baidu.bdgame.sdk.account;

/**
 * ContentCardManageClickListener under the name CreditCardPayController gives this button: the
 * card pages are not in the code, so it reloads the bound cards too.
 */
class LandCardManageClickListener extends ContentCardManageClickListener {

	LandCardManageClickListener(CreditCardPayController owner) {
		super(owner);
	}
}
