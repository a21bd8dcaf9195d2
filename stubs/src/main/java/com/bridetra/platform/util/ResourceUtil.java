package com.bridetra.platform.util;

import android.content.Context;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: resources looked up by name.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
