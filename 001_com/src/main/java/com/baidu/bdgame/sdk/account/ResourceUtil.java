/*
 * Resolves resource ids by name through Resources.getIdentifier in the context's own package; each
 * public getter fixes the resource type.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;

/**
 * Looks resources up by name in the application's package.
 */
public class ResourceUtil {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
     * rather than an exception.
     */
    static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }
}
