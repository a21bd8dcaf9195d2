package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Pays with the checked card; the button rests for a second against double taps.
 */
class PayClickListener implements View.OnClickListener {
	final CreditCardPayController owner;

	PayClickListener(CreditCardPayController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.disableClickTemporarily(v);
		View checked = owner.cardChooseLayout.findViewById(owner.cardChooseLayout.getCheckedRadioButtonId());
		owner.setCardIndex(checked == null ? 0 : owner.cardChooseLayout.indexOfChild(checked));
		owner.presenter.pay(owner.cardIndex);
	}
}
