/*
 * Fills the login form when an account is picked from the history list, then collapses the list,
 * resets the arrow icon and hides the captcha row.
 */
package com.baidu.bdgame.sdk.account;

import android.text.TextUtils;
import android.view.View;

class AccountSelectCallback implements AccountHistoryView.SelectListener {
	final AccountPopupCallback owner;

	AccountSelectCallback(AccountPopupCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSelect(Account account) {
		owner.owner.selectedAccount = account;
		owner.owner.accountInput.setText(account.getUsername());
		// Only an account with a non-empty token and a stored password gets a placeholder
		// password, which is the first 12 characters of its encoded username.
		if (owner.owner.selectedAccount.getToken() != null
				&& !TextUtils.isEmpty(owner.owner.selectedAccount.getToken().getValue())
				&& !TextUtils.isEmpty(owner.owner.selectedAccount.getPassword())) {
			String encodedName = CodecUtil.encode(account.getUsername()
					.getBytes());
			owner.owner.passwordInput.setText(encodedName.substring(0, 12));
			// The full encoded username goes into the tag so that onLoginClicked can tell the
			// placeholder was left alone. This must come after setText, because setText fires
			// PasswordTextWatcher, which clears the tag.
			owner.owner.passwordInput.setTag(encodedName);
		} else {
			owner.owner.passwordInput.setText("");
		}
		owner.owner.historyLayout.setVisibility(View.GONE);
		owner.owner.accountArrow.setImageResource(ResourceHelper
				.getDrawable(owner.owner.viewController.getContext(),
						"bdp_account_icon_unfold_selector"));

		owner.owner.setVerifycodeVisible(false);
	}
}
