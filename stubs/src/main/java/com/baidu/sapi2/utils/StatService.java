package com.baidu.sapi2.utils;

import android.util.Log;

/** Stand-in for the passport SDK's statistics: events are logged, nothing is sent. */
public class StatService {
    public static void onEvent(StatEvent event) {
        Log.d("StatService", event.name());
    }
}
