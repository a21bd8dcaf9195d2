/*
 * Writes a debug log line only while ApiConfig.debugEnabled is set; a null message is logged as
 * "null".
 */
package com.valrovan.sdk.util;

import android.util.Log;

import com.valrovan.sdk.core.ApiConfig;

public class Logger {
    public static void log(String tag, String msg) {
        if (ApiConfig.debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
