package com.baidu.bdgame.sdk.account;

import android.content.Context;

/**
 * The text of a string resource, looked up by name.
 */
public class StringResolver {

    public static String getString(Context context, String name) {
        return context.getString(ResourceUtil.getStringId(context, name));
    }
}
