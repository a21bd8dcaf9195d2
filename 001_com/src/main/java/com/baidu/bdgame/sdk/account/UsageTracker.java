package com.baidu.bdgame.sdk.account;

import android.content.Context;

/**
 * Counts uses of numbered features; the count is logged.
 */
public class UsageTracker {

    public static void track(Context context, int feature) {
        Logger.debug("BaiduPlatformSDK", "use " + feature);
    }
}
