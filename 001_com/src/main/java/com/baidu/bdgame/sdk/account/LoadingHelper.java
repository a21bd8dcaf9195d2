/*
 * Creates one non-cancelable ProgressDialog per helper on the first show and reuses it afterwards,
 * changing only its message.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A modal loading dialog over an Activity.
 */
public class LoadingHelper {
    private final Activity activity;
    private ProgressDialog dialog;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(String text) {
        // A dialog cannot be shown over a finishing activity, so the call is skipped.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.setMessage(text);
        dialog.show();
    }

    public void hide() {
        // Does nothing before the first show or once the dialog is dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
