package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Register click submits straight away. Gating comes only from the button's enabled state.
 */
class RegisterClickListener implements View.OnClickListener {
    final BaiduRegisterController controller;

    RegisterClickListener(BaiduRegisterController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.submitRegister();
    }
}
