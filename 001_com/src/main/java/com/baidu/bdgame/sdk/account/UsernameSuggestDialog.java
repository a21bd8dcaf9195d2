/*
 * Shows a plain list dialog of suggested usernames and reports the tapped name, or a cancel, to
 * the listener; showSuggestions makes the same call.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * Offers the names the passport suggests for a taken one.
 */
public class UsernameSuggestDialog {

    public interface SuggestionListener {
        void onSelected(String username);

        void onCancel();
    }

    public static void show(Activity activity, final List<String> names, final SuggestionListener listener) {
        // When the activity is finishing or the list is null or empty, no dialog appears and the
        // listener is never called.
        if (activity.isFinishing() || names == null || names.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into the array built from names, so it
                        // indexes the same list; a list dialog closes itself after the tap.
                        listener.onSelected(names.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void showSuggestions(Activity activity, List<String> names, SuggestionListener listener) {
        show(activity, names, listener);
    }
}
