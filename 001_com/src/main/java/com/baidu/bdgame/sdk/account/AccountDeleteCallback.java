/*
 * When an account is deleted from the history list, both login fields are cleared, but only if the
 * account field is currently showing that account's username.
 */
package com.baidu.bdgame.sdk.account;

class AccountDeleteCallback implements AccountHistoryView.DeleteListener {
	final AccountPopupCallback owner;

	AccountDeleteCallback(AccountPopupCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onDelete(Account account) {
		String accountText = owner.owner.accountInput.getText().toString();
		if (account.getUsername().equals(accountText)) {
			owner.owner.accountInput.setText("");
			owner.owner.passwordInput.setText("");
		}
	}
}
