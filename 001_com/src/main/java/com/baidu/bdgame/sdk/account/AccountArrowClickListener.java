/*
 * Toggles historyLayout on the owning view: a visible list is hidden, and a hidden one is shown
 * only once accountListPopup exists, after focus moves to focusEdit.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Opens or closes the saved-account list.
 */
class AccountArrowClickListener implements View.OnClickListener {
    final AccountLoginView owner;

    AccountArrowClickListener(AccountLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.historyLayout.getVisibility() == View.VISIBLE) {
            owner.historyLayout.setVisibility(View.GONE);
        } else if (owner.accountListPopup != null) {
            owner.focusEdit.requestFocus();
            owner.historyLayout.setVisibility(View.VISIBLE);
        }
    }
}
