package com.baidu.bdgame.sdk.account;

/**
 * ContentCardManageClickListener under the name CreditCardPayController gives this button: the
 * card pages are not in the code, so it reloads the bound cards too.
 */
class OtherCardClickListener extends ContentCardManageClickListener {

	OtherCardClickListener(CreditCardPayController owner) {
		super(owner);
	}
}
