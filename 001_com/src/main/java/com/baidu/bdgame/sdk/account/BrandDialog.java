package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The notice shown when the platform answers a login with code 95 (real name required): the
 * server's message and one button.
 */
public class BrandDialog {

    public static void show(Activity activity, String message, final ActionListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAction();
                    }
                })
                .show();
    }
}
