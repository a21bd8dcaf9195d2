/*
 * Reads the current screen orientation from the context's resource configuration on every call,
 * with no caching.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;

public class ScreenHelper {

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
