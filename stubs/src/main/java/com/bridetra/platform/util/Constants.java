package com.bridetra.platform.util;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: its switches (set by the host).
 */
public class Constants {
    /** 1: the landscape panel layout is used in landscape. */
    public static int screen_landscape_flag = 1;
    public static boolean isShowOlmet = false;
    /** true: games download through the platform's download manager. */
    public static boolean isDownloadNative = true;
}
