/*
 * Builds a dialog in code: a message above a row holding a negative and a positive button. Both
 * buttons start GONE and each becomes visible only when set gives it text and a listener, so a
 * dialog configured with one setter shows one button. The listener is attached as given and the
 * dialog never dismisses itself, so each listener must call dismiss when the dialog should close.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with up to two buttons; each button's listener decides whether to dismiss.
 */
public class ConfirmDialog extends Dialog {

    /** The pay center's exit confirm: its message and OK / cancel. */
    public static class Builder {
        private final Activity activity;
        private View.OnClickListener confirm;
        private View.OnClickListener cancel;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            this.confirm = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.cancel = listener;
            return this;
        }

        /**
         * Uses the platform's OK and Cancel labels; a listener left unset is passed as null, so
         * that button still shows but does nothing on click.
         */
        public ConfirmDialog build() {
            ConfirmDialog d = new ConfirmDialog(activity);
            d.setMessage(StringResolver.getString(activity, "bdp_paycenter_exit_confirm"));
            d.setPositiveButton(activity.getString(android.R.string.ok), confirm);
            d.setNegativeButton(activity.getString(android.R.string.cancel), cancel);
            return d;
        }
    }

    final TextView messageView;
    final Button positiveButton;
    final Button negativeButton;

    public ConfirmDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(activity);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        negativeButton = new Button(activity);
        positiveButton = new Button(activity);
        // Hidden until set, so an unconfigured button takes no space in the row.
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        // Added first, so the negative button sits left of the positive one in the horizontal row.
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Title and message share the one text view, so whichever is set last is what shows.
     */
    public void setTitle(String title) {
        setMessage(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        set(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        set(negativeButton, text, listener);
    }

    /** Lays the dialog out again, after a rotation. */
    public void refreshLayout() {
        if (getWindow() != null) {
            // -2 is WRAP_CONTENT, applied to both width and height.
            getWindow().setLayout(-2, -2);
        }
    }

    private static void set(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
