/*
 * Shows short toasts from text or from a string resource id. The id overload resolves the text
 * first, and null or empty text shows nothing.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int textId) {
        show(context, context.getString(textId));
    }
}
