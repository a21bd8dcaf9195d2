/*
 * Handles the account that was loaded. If there is none, or it has no saved login, the panel shows
 * its register link; otherwise tapping createAccountView logs in as that account.
 */
package com.baidu.bdgame.sdk.account;

class AccountListCallback implements ResultCallback<Account> {
	final LoginPanel owner;

	AccountListCallback(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, String msg, Account data) {
		if (data == null || !data.hasSavedLogin()) {
			owner.showRegisterLink();
		} else {
			owner.createAccountView.setOnClickListener(new AccountItemClickListener(
					this, data));
		}
	}
}
