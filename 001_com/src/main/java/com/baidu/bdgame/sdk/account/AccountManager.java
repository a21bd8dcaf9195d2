package com.baidu.bdgame.sdk.account;

import android.app.Activity;

import com.baidu.platformsdk.LoginActivity;

/**
 * Entry of the account screens: each opens LoginActivity on its first screen and hands its result
 * to the callback.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, ResultCallback<LoginResultData> callback) {
        LoginActivity.start(activity, LoginActivity.SCREEN_LOGIN, callback);
    }

    public void register(Activity activity, ResultCallback<LoginResultData> callback) {
        LoginActivity.start(activity, LoginActivity.SCREEN_REGISTER, callback);
    }
}
