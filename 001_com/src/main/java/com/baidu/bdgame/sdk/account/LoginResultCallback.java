/*
 * Handles the result of a password login, reaching the login view through the click listener's
 * view field. Each result is reported as event 204 with its success flag, and the loading status
 * is hidden before branching. Code 0 goes to LoginSuccessHandler, 36100 with LoginErrorData goes
 * to LoginErrorHandler, and anything else shows a toast and refreshes the controller.
 */
package com.baidu.bdgame.sdk.account;

/**
 * 百度账号登录回调
 * 
 */
class LoginResultCallback implements ResultCallback<Object> {

    final LoginClickListener listener;

    LoginResultCallback(LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, String message, Object data) {
        TipUtil.report(listener.view.controller.getContext(),
                EventBuilder.create(204)
                        .setSuccess(resultCode == 0)
                        );
        listener.view.controller.loadStatusHide();
        if (resultCode == 0) {
            // 登陆成功，处理登陆后的逻辑
            new LoginSuccessHandler(
                    listener.view.controller.getViewControllerManager(),
                    (LoginResultData) data).handle();
        } else if (resultCode == 36100 && data instanceof LoginErrorData) {
            // A 36100 code whose data is not LoginErrorData falls through to the toast branch.
            new LoginErrorHandler(
                    listener.view.controller.getViewControllerManager(),
                    (LoginErrorData) data).handle();
        } else {
            if (resultCode == 36005) {
                // Emptying the field also fires the password watcher, which drops the stored tag
                // and disables the login button.
                listener.view.passwordEdit.setText("");
                // Code 36005 clears both the field and the selected account's stored password, so
                // reselecting that account will not refill it. With none selected, only the field.
                if (listener.view.currentAccount != null && listener.view.currentAccount.getCredential() != null) {
                    listener.view.currentAccount.getCredential().setPassword("");
                }
            }
            ToastUtil.show(
                    listener.view.controller.getContext(), message);
            listener.view.refreshController();
        }
    }
}
