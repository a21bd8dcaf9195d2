package com.baidu.bdgame.sdk.account;

import android.content.Context;

/**
 * UsageTracker under the name the 91 login view uses.
 */
public class StatHelper {

    public static void onEvent(Context context, int event) {
        UsageTracker.track(context, event);
    }
}
