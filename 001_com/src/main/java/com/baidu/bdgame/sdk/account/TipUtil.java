package com.baidu.bdgame.sdk.account;

import android.content.Context;

/**
 * Reports the account screens' tracking events. Nothing is sent: the events are logged.
 */
public class TipUtil {

    public static void show(Context context, String event) {
        if (event != null) {
            Logger.debug("BaiduPlatformSDK", "event " + event);
        }
    }

    public static void show(Context context, TrackingEvents event) {
        Logger.debug("BaiduPlatformSDK", "event " + event.id + (event.success ? " ok" : " fail"));
    }

    public static void report(Context context, EventBuilder builder) {
        show(context, builder.event);
    }
}
