/*
 * Thin wrappers over android.util.Log: info logs at INFO level, while debug and log both log at
 * DEBUG.
 */
package com.baidu.bdgame.sdk.account;

import android.util.Log;

public class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
