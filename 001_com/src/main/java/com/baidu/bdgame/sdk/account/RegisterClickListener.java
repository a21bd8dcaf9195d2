package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.view.View;

/**
 * Register click submits straight away. Gating comes only from the button's enabled state.
 * On the login panel (one-key register) the pre-check runs first, then RegisterTaskCallback.
 */
class RegisterClickListener implements View.OnClickListener {
    final BaiduRegisterController controller;
    final LoginPanel owner;

    RegisterClickListener(BaiduRegisterController controller) {
        this.controller = controller;
        this.owner = null;
    }

    RegisterClickListener(LoginPanel owner) {
        this.controller = null;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner != null) {
            Context ctx = owner.viewController.getContext();
            owner.viewController.loadStatusShow(ResourceHelper.getString(ctx, "bdp_dialog_loading_register"));
            ActionRunner.run(ctx, new RegisterTaskCallback(this, ctx));
            return;
        }
        controller.submitRegister();
    }
}
