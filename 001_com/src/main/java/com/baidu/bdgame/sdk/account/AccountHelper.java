package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.platformsdk.LoginActivity;
import com.baidu.sapi2.SapiAccountManager;

/**
 * Account pages opened from any Context (the float panel): bind a phone, manage the bound one,
 * the passport's site for password and recharge records.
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

    /** The Omlet app, which the float panel's tab opens. */
    public boolean isOmletInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.oplayer.olmetandroid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The password is changed on the passport's site. */
    public void modifyPassword(Context context) {
        openAccountCenter(context);
    }

    /** The recharge records are on the passport's site. */
    public void showRechargeHistory(Context context) {
        openAccountCenter(context);
    }

    private static void openAccountCenter(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringResolver.getString(context,
                "bdp_account_center_url"))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void openBindPhone(Context context, int type) {
        Bundle args = new Bundle();
        args.putInt(BindPhoneController.KEY_BINDING_TYPE, type);
        LoginActivity.start(context, LoginActivity.SCREEN_BIND_PHONE, args, null);
    }
}
