package com.bridetra.platform.util;

import android.os.Environment;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: where its pages live (a setting the host points at
 * its server) and where downloads go.
 */
public class PlatformUtil {
    /** The platform's page address prefix. */
    public static String platformUrl = "";
    public static String downloadDirType = Environment.DIRECTORY_DOWNLOADS;
    public static String downloadPath = "/sdcard/Download/";

    public static boolean isPlatformUrl(String url) {
        return platformUrl.length() > 0 && url != null && url.startsWith(platformUrl);
    }
}
