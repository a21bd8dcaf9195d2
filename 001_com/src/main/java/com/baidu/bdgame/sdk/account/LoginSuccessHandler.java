package com.baidu.bdgame.sdk.account;

import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * A platform login passed: the screens close with code 0 and the login.
 */
public class LoginSuccessHandler {
    private final ViewControllerManager manager;
    private final LoginResultData data;

    public LoginSuccessHandler(ViewControllerManager manager, LoginResultData data) {
        this.manager = manager;
        this.data = data;
    }

    public void handle() {
        manager.setResult(0, StringResolver.getString(manager.getActivity(), "bdp_passport_login"), data);
        manager.finish();
    }
}
