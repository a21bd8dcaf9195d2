package com.baidu.bdgame.sdk.account;

import android.content.Context;

/**
 * Which other logins the passport panel offers: the platform "91" login (AccountLoginView); the
 * code holds no DK login screen.
 */
public class OtherLoginSupport {

    public static boolean is91Enabled(Context context) {
        return true;
    }

    public static boolean isDkEnabled(Context context) {
        return false;
    }
}
