/*
 * Click listener that sets the owning login view's password text to empty.
 */
package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Empties the password field.
 */
class PasswordClearClickListener implements View.OnClickListener {
    final AccountLoginView owner;

    PasswordClearClickListener(AccountLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.passwordEdit.setText("");
    }
}
