/*
 * Turns a refused login into a BrandDialog. handle shows the carried message and handleDisabled
 * shows a fixed disabled-account string. Both hide the manager's loading status first, and the
 * dialog's action listener is empty.
 */
package com.baidu.bdgame.sdk.account;

import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * A refused platform login: the server's message in a notice, or the disabled-account notice.
 */
public class LoginErrorHandler {
    private final ViewControllerManager manager;
    private final LoginErrorData data;

    public LoginErrorHandler(ViewControllerManager manager, LoginErrorData data) {
        this.manager = manager;
        this.data = data;
    }

    public void handle() {
        // With null data the dialog is shown with a null message.
        show(data == null ? null : data.message);
    }

    public void handleDisabled() {
        show(StringResolver.getString(manager.getActivity(), "bdp_account_login_disabled"));
    }

    private void show(String message) {
        manager.loadStatusHide();
        BrandDialog.show(manager.getActivity(), message, new ActionListener() {
            @Override
            public void onAction() {
            }
        });
    }
}
