/*
 * Keeps the bind screen's code field in step with the form. After each edit the clear icon shows
 * only while the field is focused and non-empty, and is made INVISIBLE otherwise.
 * updateCompleteButton then re-checks whether complete can be tapped.
 */
package com.baidu.bdgame.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NonBaiduVerifycodeWatcher implements TextWatcher {
    final NonBaiduAccountBindController owner;
    NonBaiduVerifycodeWatcher(NonBaiduAccountBindController controller) {
        owner = controller;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (owner.verifycodeInput.isFocused() && editable.length() > 0) {
            owner.verifycodeClearButton.setVisibility(View.VISIBLE);
        } else {
            owner.verifycodeClearButton.setVisibility(View.INVISIBLE);
        }
        // Also runs after the clear icon empties the field, which disables complete again.
        owner.updateCompleteButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
