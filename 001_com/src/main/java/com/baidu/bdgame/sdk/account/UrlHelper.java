package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.net.Uri;

/**
 * A platform page's address with the app that opens it.
 */
public class UrlHelper {

    public static String buildUrl(Context context, String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("client", context.getPackageName()).build().toString();
    }
}
