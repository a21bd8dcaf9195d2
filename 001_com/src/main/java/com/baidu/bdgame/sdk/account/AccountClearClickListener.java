/*
 * On click, sets the owner's account field to an empty string; nothing else in the owner is
 * changed here.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Empties the account field.
 */
class AccountClearClickListener implements View.OnClickListener {
    final AccountLoginView owner;

    AccountClearClickListener(AccountLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.accountEdit.setText("");
    }
}
