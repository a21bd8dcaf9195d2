/*
 * Receives the outcome of a quick registration sent by submitRegister and drives the register
 * screen from it. onStart and onFinish show and hide the loading status. A captcha demand reveals
 * the code row and fetches an image, and an existing username opens a suggestion dialog. Success
 * logs in with the new session through LoginAfterRegisterCallback, and failure shows a message.
 */
package com.baidu.bdgame.sdk.account;

import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.QuickUserRegCallback;
import com.baidu.sapi2.result.QuickUserRegResult;
import com.baidu.sapi2.result.SapiResult;

class QuickRegisterCallback extends QuickUserRegCallback {
    final BaiduRegisterController controller;
    /**
     * The formatted name that was submitted, reused for the login after success.
     */
    final String username;
    QuickRegisterCallback(BaiduRegisterController controller, String username) {
        this.controller = controller;
        this.username = username;
    }

    @Override
    public void onCaptchaRequired(SapiResult sapiResult) {
        handleCaptchaRequired((QuickUserRegResult) sapiResult);
    }

    @Override
    public void onFailure(SapiResult sapiResult) {
        handleFailure((QuickUserRegResult) sapiResult);
    }

    @Override
    public void onSuccess(SapiResult sapiResult) {
        handleSuccess((QuickUserRegResult) sapiResult);
    }

    public void handleCaptchaRequired(QuickUserRegResult result) {
        Logger.debug("BaiduPlatformSDK", "pass quickUserReg captcha required");
        controller.setVerifycodeVisible(true);
        // The user must type the code and tap register again; the request is not resent
        // automatically.
        controller.refreshCaptcha();
    }

    public void handleSuccess(QuickUserRegResult result) {
        Logger.debug("BaiduPlatformSDK", "pass quickUserReg success");
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        // Login needs both a current session and a non-empty bduss from it; without them the
        // registration is reported as failed, even though the server call succeeded.
        if (sapiAccount != null && !TextUtils.isEmpty(sapiAccount.bduss)) {
            ToastUtil.show(controller.getContext(), ResourceUtil.getStringId(controller.getContext(), "bdp_passport_register"));
            controller.loadStatusShow(ResourceUtil.getStringId(controller.getContext(), "bdp_dialog_loading_login"));
            // A login loading status replaces the register one; LoginAfterRegisterCallback hides
            // it.
            ActionRunner.login(controller.getContext(), username, sapiAccount.bduss, new LoginAfterRegisterCallback(this));
        } else {
            ToastUtil.show(controller.getContext(), ResourceUtil.getStringId(controller.getContext(), "bdp_error_fail_register"));
        }
    }

    @Override
    public void onUsernameExist(QuickUserRegResult result) {
        Logger.debug("BaiduPlatformSDK", "pass quickUserReg username exist");
        // Choosing a suggestion only fills the account field.
        UsernameSuggestDialog.show(controller.getActivity(), result.sugUsernameList, new SuggestedUsernameCallback(this));
    }

    public void handleFailure(QuickUserRegResult result) {
        Logger.debug("BaiduPlatformSDK", "pass quickUserReg fail");
        // A null result falls back to the generic register-failure string.
        final String msg = (result != null
                ? result.getResultMsg() : controller.getActivity().getString(ResourceUtil.getStringId(controller.getActivity(),
                "bdp_error_fail_register")));
        ToastUtil.show(controller.getContext(), msg);
        TipUtil.show(controller.getContext(), StringTable.get(44));
    }

    @Override
    public void onStart() {
        controller.loadStatusShow(ResourceUtil.getStringId(controller.getContext(), "bdp_dialog_loading_register"));
    }

    @Override
    public void onFinish() {
        controller.loadStatusHide();
    }
}
