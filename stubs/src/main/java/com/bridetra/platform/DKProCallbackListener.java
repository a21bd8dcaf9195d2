package com.bridetra.platform;

import com.bridetra.platform.core.ParamManager;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: the callbacks to the game. The game sets the listener.
 */
public class DKProCallbackListener {

    public interface ChangeUserListener {
        void onChangeUser(ParamManager.Result result);
    }

    private static ChangeUserListener listener;

    public static void setChangeUserListener(ChangeUserListener l) {
        listener = l;
    }

    public static void onSuspendWindowChangeUser(ParamManager.Result result) {
        if (listener != null) {
            listener.onChangeUser(result);
        }
    }
}
