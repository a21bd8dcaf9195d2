package com.valrovan.push;

/**
 * Process-wide mutable static settings, so a change is seen by every reader at once.
 */
public class PushConfig {
    public static boolean enabled = true;
    public static String version = "1.0";
}
