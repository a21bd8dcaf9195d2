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
        manager.loadStatusHide();
        BrandDialog.show(manager.getActivity(), data == null ? null : data.message, new ActionListener() {
            @Override
            public void onAction() {
            }
        });
    }

    public void handleDisabled() {
        manager.loadStatusHide();
        BrandDialog.show(manager.getActivity(), StringResolver.getString(manager.getActivity(),
                "bdp_account_login_disabled"), new ActionListener() {
            @Override
            public void onAction() {
            }
        });
    }
}
