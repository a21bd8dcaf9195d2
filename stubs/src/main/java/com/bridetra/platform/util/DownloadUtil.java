package com.bridetra.platform.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: a download handed to the system.
 */
public class DownloadUtil {

    public static void download(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
