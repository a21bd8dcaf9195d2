/*
 * Handles a login result the same way as LoginResultCallback but with two error codes. The result
 * is reported as event 204 and loading is hidden. Then 0 goes to LoginSuccessHandler, 32100 goes
 * to LoginErrorHandler.handle and 32101 goes to handleDisabled; both error branches apply only
 * when the data is LoginErrorData.
 */
package com.baidu.bdgame.sdk.account;

class LoginResultCallbackWithTwoCodes implements ResultCallback<Object> {
    final  LoginClickListener listener;
    LoginResultCallbackWithTwoCodes(LoginClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, String message, Object resultData) {
        TipUtil.report(listener.view.controller.getContext(),
                EventBuilder.create(204)
                        .setSuccess(resultCode == 0)
                        );
        listener.view.controller.loadStatusHide();
        if (resultCode == 0) {
            // 登陆成功，处理登陆后的逻辑
            new LoginSuccessHandler(
                    listener.view.controller.getViewControllerManager(),
                    (LoginResultData) resultData).handle();
        } else if (resultCode == 32100 && resultData instanceof LoginErrorData) {
            new LoginErrorHandler(
                    listener.view.controller.getViewControllerManager(),
                    (LoginErrorData) resultData).handle();
        } else if (resultCode == 32101 && resultData instanceof LoginErrorData) {
            new LoginErrorHandler(
                    listener.view.controller.getViewControllerManager(),
                    (LoginErrorData) resultData).handleDisabled();
        } else {
            // Nothing here clears the password. Other codes, and error codes whose data is of
            // another type, only show the message as a toast and refresh the controller.
            ToastUtil.show(listener.view.controller.getContext(),
                    message);
            listener.view.refreshController();
        }
    }
}
