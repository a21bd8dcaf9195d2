/*
 * Writes push module messages to Logcat at debug level under the caller's tag.
 */
package com.valrovan.push.util;

import android.util.Log;

/**
 * push 模块的调试日志
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
