/*
 * Click handler that logs in as one fixed account by calling loginWithAccount on the panel reached
 * through its AccountListCallback owner.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

class AccountItemClickListener implements View.OnClickListener {
	final AccountListCallback owner;
	final Account account;

	AccountItemClickListener(AccountListCallback owner, Account account) {
		this.owner = owner;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		owner.owner.loginWithAccount(account);
	}
}
