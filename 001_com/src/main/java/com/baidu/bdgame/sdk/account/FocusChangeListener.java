package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * The hidden focus holder takes the focus when the saved-account list opens; the soft keyboard
 * is then hidden.
 */
class FocusChangeListener implements View.OnFocusChangeListener {
    final AccountLoginView owner;

    FocusChangeListener(AccountLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.controller.getViewControllerManager().hideSoftInput();
        }
    }
}
