/*
 * A ConfirmDialog subclass for pay-center prompts. The Builder only wraps construction with an
 * activity, the icon word becomes the dialog title, and each button setter writes the text and
 * makes that button visible. The button listeners fall back to one that dismisses the dialog.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.view.View;

/**
 * The pay center's prompt: an icon word, a message and up to two buttons.
 */
public class PromptDialog extends ConfirmDialog {

    /** Which kind of prompt the icon marks. */
    public enum IconType { INFO, WARN, ERROR }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public PromptDialog build() {
            return new PromptDialog(activity);
        }
    }

    PromptDialog(Activity activity) {
        super(activity);
    }

    /**
     * The icon type is not used; only the string is shown, as the title.
     */
    public void setIcon(IconType type, String icon) {
        setTitle((CharSequence) icon);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveOptionText(String text) {
        setPositiveText(text);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
    }

    /** A null listener just closes the prompt. */
    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener != null ? listener : dismissing());
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener != null ? listener : dismissing());
    }

    /**
     * Builds a new listener on each call, which calls this dialog's dismiss.
     */
    private View.OnClickListener dismissing() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }
}
