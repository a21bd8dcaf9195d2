package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.os.Bundle;

import com.baidu.platformsdk.LoginActivity;
import com.baidu.sapi2.SapiAccountManager;

/**
 * Account pages opened from any Context (the float panel): bind a phone, manage the bound one.
 */
public class AccountHelper {
    private static final AccountHelper INSTANCE = new AccountHelper();

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasBindPhone(Context context) {
        return SapiAccountManager.getInstance().getAccountService().getBoundPhone() != null;
    }

    public void bindPhone(Context context) {
        openBindPhone(context, BindPhoneController.TYPE_BIND);
    }

    /** The bound phone is checked first (its code), then a new one can be bound. */
    public void manageBoundPhone(Context context) {
        openBindPhone(context, BindPhoneController.TYPE_CHECK_OLD_PHONE);
    }

    private static void openBindPhone(Context context, int type) {
        Bundle args = new Bundle();
        args.putInt(BindPhoneController.KEY_BINDING_TYPE, type);
        LoginActivity.start(context, LoginActivity.SCREEN_BIND_PHONE, args, null);
    }
}
