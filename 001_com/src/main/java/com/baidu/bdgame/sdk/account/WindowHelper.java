package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.view.WindowManager;

public class WindowHelper {

    /** The platform's screens resize for the soft keyboard, which starts hidden. */
    public static void applyWindowStyle(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
