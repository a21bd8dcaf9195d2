package com.baidu.bdgame.sdk.account;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Builds the saved-account list under the account field. With both fields still empty the newest
 * account is filled in, as a selection.
 */
class AccountPopupCallback implements ResultCallback<List<Account>> {
	final LoginPanel owner;

	AccountPopupCallback(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, String msg, List<Account> data) {
		if (resultCode != 0 || data == null || data.isEmpty()) {
			owner.accountArrow.setVisibility(View.GONE);
			return;
		}
		owner.historyView = new AccountHistoryView(owner.viewController.getContext(), data);
		owner.historyView.bind(owner.historyLayout, new AccountSelectCloseListener(this));
		owner.historyView.setOnSelectListener(new AccountSelectCallback(this));
		owner.historyView.setOnDeleteListener(new AccountDeleteCallback(this));
		owner.accountArrow.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(owner.accountInput.getText()) && TextUtils.isEmpty(owner.passwordInput.getText())) {
			new AccountSelectCallback(this).onSelect(data.get(0));
		}
	}
}
