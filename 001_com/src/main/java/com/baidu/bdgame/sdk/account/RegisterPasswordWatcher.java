/*
 * Keeps the register screen's password field in step with the form. After each edit the clear icon
 * shows only while the field is focused and non-empty, and is GONE otherwise.
 */
package com.baidu.bdgame.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegisterPasswordWatcher implements TextWatcher {
    final BaiduRegisterController owner;
    RegisterPasswordWatcher(BaiduRegisterController controller) {
        owner = controller;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (owner.passwordInput.isFocused() && editable.length() > 0) {
            owner.passwordClearButton.setVisibility(View.VISIBLE);
        } else {
            owner.passwordClearButton.setVisibility(View.GONE);
        }
        // The re-check enforces the six-character minimum, so register enables only from the sixth
        // character on.
        owner.updateRegisterButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
