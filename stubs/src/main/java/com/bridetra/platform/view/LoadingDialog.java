package com.bridetra.platform.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: a bare dialog; the page sets its content.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
