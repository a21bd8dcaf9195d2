/*
 * Validator that NonBaiduAccountBindController uses for a guest binding. validateAccount checks
 * the format and asks ActionRunner for a code, then passes the result to the controller.
 * validateCredentials shows a loading status around the bind call and either finishes or shows the
 * server message.
 */
package com.baidu.bdgame.sdk.account;

/**
 * Checks a guest's bind input: a phone number or mail address gets a code, then the account is
 * bound with its password and code, and the screens close with the result.
 */
public class VisitorBindValidator implements NonBaiduAccountBindController.InputValidator {
    final NonBaiduAccountBindController controller;

    public VisitorBindValidator(NonBaiduAccountBindController controller) {
        this.controller = controller;
    }

    @Override
    public boolean validateAccount(final String account) {
        // This is computed before the async call and captured as final, so the callback can report
        // which kind of address received the code.
        final boolean isPhone = PhoneMasker.matches(account);
        if (!isPhone && !AccountFormatter.isValid(account)) {
            ToastUtil.show(controller.getContext(), ResourceUtil.getStringId(controller.getContext(), "bdp_account_visitor_bind_invalid"));
            return false;
        }
        ActionRunner.sendCode(controller.getContext(), account, new ResultCallback<Void>() {
            @Override
            public void onResult(int code, String message, Void data) {
                controller.onVerifycodeSent(code, message, isPhone, account);
            }
        });
        // true only means the request was sent; whether the code went out arrives later through
        // onVerifycodeSent.
        return true;
    }

    @Override
    public boolean validateCredentials(String account, String password, String verifycode) {
        controller.loadStatusShow(ResourceUtil.getStringId(controller.getContext(), "bdp_dialog_loading_bind_phone"));
        ActionRunner.bindAccount(controller.getContext(), account, password, verifycode, new ResultCallback<Void>() {
            @Override
            public void onResult(int code, String message, Void data) {
                controller.loadStatusHide();
                if (code == 0) {
                    controller.setFinishActivityCallbackResult(0, StringResolver.getString(controller.getContext(), "bdp_success"), null);
                } else {
                    ToastUtil.show(controller.getContext(), message);
                }
            }
        });
        // This method always returns true, because it checks nothing itself; a failed bind shows
        // up only as a toast from the callback.
        return true;
    }
}
