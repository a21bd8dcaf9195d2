package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Shows the clear icon only while the password field is focused and has text.
 */
class PasswordFocusChangeListener implements View.OnFocusChangeListener {
    final AccountLoginView owner;

    PasswordFocusChangeListener(AccountLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.passwordClearIcon.setVisibility(hasFocus && owner.passwordEdit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
