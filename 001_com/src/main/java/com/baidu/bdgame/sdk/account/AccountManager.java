package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.platformsdk.BDPlatformSetting;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.PayOrderInfo;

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

    /** A guest upgrades to a passport account: login, register or fast upgrade. */
    public void upgrade(Activity activity, ResultCallback<LoginResultData> callback) {
        LoginActivity.start(activity, LoginActivity.SCREEN_UPGRADE, callback);
    }

    /** A guest binds a phone number or mail address, with a password, to the account. */
    public void bindVisitor(Activity activity, ResultCallback<LoginResultData> callback) {
        LoginActivity.start(activity, LoginActivity.SCREEN_VISITOR_BIND, callback);
    }

    /**
     * First step of a payment: the pre-check, with the platform's domain (debug or release) set.
     */
    public void pay(Activity activity, boolean debug, final ResultCallback<Object> callback) {
        SdkConfig.domain = debug ? BDPlatformSetting.Domain.DOMAIN_DEBUG : BDPlatformSetting.Domain.DOMAIN_RELEASE;
        ActionRunner.run(activity, new TaskCallback(activity) {
            @Override
            protected void onSuccess(Context context) {
                callback.onResult(0, null, null);
            }

            @Override
            protected void onFailure(Context context, int code, String message) {
                callback.onResult(code, message, null);
            }
        });
    }

    /** Opens the pay center for the order; a debug pay URL selects the debug domain. */
    public void doPay(Activity activity, PayOrderInfo order, String debugPayUrl, ResultCallback<PayOrderInfo> callback) {
        if (!TextUtils.isEmpty(debugPayUrl)) {
            SdkConfig.domain = BDPlatformSetting.Domain.DOMAIN_DEBUG;
        }
        LoginActivity.start(activity, LoginActivity.SCREEN_PAY, order, callback);
    }
}
