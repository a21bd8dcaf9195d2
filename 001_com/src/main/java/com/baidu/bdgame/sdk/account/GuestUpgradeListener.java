/*
 * Once a passport session exists, logs it into the platform. onFastUpgrade runs a passport fast
 * register with loading shown and, on success, passes the stored bduss session to onLoginSuccess.
 * onLoginSuccess logs that session in through ActionRunner and, on code 0, sets the finishing
 * result with the login data.
 */
package com.baidu.bdgame.sdk.account;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.FastRegResult;

/**
 * Ends a guest upgrade: the passport session (from login, register or a fast register) logs in on
 * the platform, and the screens close with its result.
 */
public class GuestUpgradeListener implements UserUpgradeController.UpgradeListener {
    final UserUpgradeController controller;

    public GuestUpgradeListener(UserUpgradeController controller) {
        this.controller = controller;
    }

    @Override
    public void onFastUpgrade() {
        SapiAccountManager.getInstance().getAccountService().fastReg(new SapiCallback<FastRegResult>() {
            @Override
            public void onStart() {
                // Loading stays up through the follow-up platform login. onFinish leaves it alone,
                // and only onFailure or the login callback hides it.
                controller.loadStatusShow(ResourceUtil.getStringId(controller.getContext(), "bdp_dialog_loading_register"));
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(FastRegResult result) {
                onLoginSuccess(SapiAccountManager.getInstance().getSession("bduss"));
            }

            @Override
            public void onFailure(FastRegResult result) {
                controller.loadStatusHide();
                ToastUtil.show(controller.getContext(), result.getResultMsg());
            }
        }, 10);
    }

    @Override
    public void onLoginSuccess(String bduss) {
        ActionRunner.login(controller.getContext(), null, bduss, new ResultCallback<Object>() {
            @Override
            public void onResult(int resultCode, String resultDesc, Object data) {
                controller.loadStatusHide();
                // On failure the screens stay open and only a toast shows the description, so the
                // user can try again.
                if (resultCode == 0) {
                    controller.setFinishActivityCallbackResult(0, StringResolver.getString(
                            controller.getContext(), "bdp_passport_login"), data);
                } else {
                    ToastUtil.show(controller.getContext(), resultDesc);
                }
            }
        });
    }
}
