package com.baidu.sapi2.utils;

import android.content.Context;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public class SapiUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
