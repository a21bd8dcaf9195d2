package com.bridetra.platform.util;

import android.content.Context;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: real-name results, kept in the app's preferences.
 */
public class RealNameAuthUtil {

    public static String getAuthVersion(Context context) {
        return "1";
    }

    public static void saveAuthResult(Context context, String oauthId, String json) {
        context.getSharedPreferences("dk_realname", Context.MODE_PRIVATE).edit().putString(oauthId, json).apply();
    }
}
