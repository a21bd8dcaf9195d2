package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Shows the clear icon only while the account field is focused and has text.
 */
class AccountFocusChangeListener implements View.OnFocusChangeListener {
    final AccountLoginView owner;

    AccountFocusChangeListener(AccountLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.accountClearIcon.setVisibility(hasFocus && owner.accountEdit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
