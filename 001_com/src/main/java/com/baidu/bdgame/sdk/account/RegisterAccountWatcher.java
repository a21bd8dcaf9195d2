/*
 * Keeps the register screen's account field in step with the form. After each edit the clear icon
 * shows only while the field is focused and non-empty, and is GONE otherwise. updateRegisterButton
 * then re-checks whether register can be tapped.
 */
package com.baidu.bdgame.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegisterAccountWatcher implements TextWatcher {
    final BaiduRegisterController owner;

    RegisterAccountWatcher(BaiduRegisterController controller) {
        owner = controller;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (owner.accountInput.isFocused() && editable.length() > 0) {
            owner.accountClearButton.setVisibility(View.VISIBLE);
        } else {
            owner.accountClearButton.setVisibility(View.GONE);
        }
        owner.updateRegisterButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
