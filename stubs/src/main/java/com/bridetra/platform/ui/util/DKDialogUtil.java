package com.bridetra.platform.ui.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: its dialogs; a lost session is told in a notice.
 */
public class DKDialogUtil {
    private static final DKDialogUtil INSTANCE = new DKDialogUtil();
    private Activity activity;

    public static DKDialogUtil getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showSessionFailedDialog() {
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage("session expired, please log in again")
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
