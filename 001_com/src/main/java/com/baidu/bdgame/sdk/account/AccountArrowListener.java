package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Opens or closes the saved-account list; opening moves the focus to the hidden holder.
 */
class AccountArrowListener implements View.OnClickListener {
	final LoginPanel owner;

	AccountArrowListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.historyLayout.getVisibility() == View.VISIBLE) {
			owner.historyLayout.setVisibility(View.GONE);
		} else if (owner.historyView != null) {
			owner.focusHolder.requestFocus();
			owner.historyLayout.setVisibility(View.VISIBLE);
		}
	}
}
