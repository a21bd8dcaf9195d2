package com.baidu.bdgame.sdk.account;

import android.content.Context;

/**
 * ResourceUtil under its other names; getString returns the id, like getStringId.
 */
public class ResourceHelper extends ResourceUtil {

    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int getString(Context context, String name) {
        return getStringId(context, name);
    }

    public static int getDrawable(Context context, String name) {
        return getDrawableId(context, name);
    }
}
