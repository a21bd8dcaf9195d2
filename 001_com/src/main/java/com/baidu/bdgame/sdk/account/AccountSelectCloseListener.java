/*
 * When the history list is closed, this hides the list and its arrow and clears both the account
 * and the password fields.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

class AccountSelectCloseListener implements AccountHistoryView.CloseListener {
	final AccountPopupCallback owner;

	AccountSelectCloseListener(AccountPopupCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClose() {
		owner.owner.historyLayout.setVisibility(View.GONE);
		owner.owner.accountArrow.setVisibility(View.GONE);
		owner.owner.accountInput.setText("");
		owner.owner.passwordInput.setText("");
	}
}
