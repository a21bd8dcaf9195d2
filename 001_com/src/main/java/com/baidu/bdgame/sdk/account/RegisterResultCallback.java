/*
 * A task callback that, on success, submits the quick registration through the listener's
 * controller and then hides the loading status. On failure it shows the message as a toast and
 * hides the loading status.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;

class RegisterResultCallback extends TaskCallback {
    final RegisterClickListener listener;

    RegisterResultCallback(RegisterClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onFailure(Context context, int resultCode, String resultMsg) {
        ToastUtil.show(context, resultMsg);
        listener.controller.loadStatusHide();
    }

    @Override
    protected void onSuccess(Context context) {
        listener.controller.submitRegister();
        listener.controller.loadStatusHide();
    }
}
