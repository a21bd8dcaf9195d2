/*
 * Keeps the register screen's code field in step with the form. After each edit the clear icon
 * shows only while the field is focused and non-empty. The register button is then re-checked,
 * because a visible code row requires a code.
 */
package com.baidu.bdgame.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegisterVerifycodeWatcher implements TextWatcher {
    final BaiduRegisterController owner;
    RegisterVerifycodeWatcher(BaiduRegisterController controller) {
        owner = controller;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (owner.verifycodeInput.isFocused() && editable.length() > 0) {
            owner.verifycodeClearButton.setVisibility(View.VISIBLE);
        } else {
            owner.verifycodeClearButton.setVisibility(View.GONE);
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
