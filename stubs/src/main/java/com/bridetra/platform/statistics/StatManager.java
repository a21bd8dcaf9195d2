package com.bridetra.platform.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: statistics; events are logged, nothing is sent.
 */
public class StatManager {
    private static final StatManager INSTANCE = new StatManager();

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void recordAction(String action) {
        Log.d("StatManager", "action " + action);
    }

    public void onEvent(Context context, String event) {
        Log.d("StatManager", "event " + event);
    }
}
