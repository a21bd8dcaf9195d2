/*
 * Keeps the bind screen's account field in step with the rest of the form. The clear icon shows
 * only while the field is focused and non-empty. The complete button is re-checked, and a running
 * code countdown is stopped.
 */
package com.baidu.bdgame.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AccountWatcher implements TextWatcher {
    final NonBaiduAccountBindController owner;
    AccountWatcher(NonBaiduAccountBindController controller) {
        owner = controller;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        if (owner.accountInput.isFocused() && s.length() > 0) {
            owner.accountClearButton.setVisibility(View.VISIBLE);
        } else {
            owner.accountClearButton.setVisibility(View.INVISIBLE);
        }
        owner.updateCompleteButton();
        // An edited account no longer equals accountName, so the code sent earlier cannot complete
        // the bind. The countdown for it is stopped, but only if one was ever started.
        if (null != owner.countdown && owner.countdown.isRunning()) {
            owner.countdown.stop();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }
}
