package com.baidu.bdgame.sdk.account;

/**
 * ContentCardManageClickListener under the name CreditCardPayController gives this button: the
 * card pages are not in the code, so it reloads the bound cards too.
 */
class SupportBankClickListener extends ContentCardManageClickListener {

	SupportBankClickListener(CreditCardPayController owner) {
		super(owner);
	}
}
