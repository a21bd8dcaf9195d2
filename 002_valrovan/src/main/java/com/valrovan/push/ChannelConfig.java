/*
 * Reads channel settings once from the channel.properties asset into static fields and exposes
 * them through getters. Until load has run, each getter returns an empty string instead of the
 * stored value.
 */
package com.valrovan.push;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelConfig {

    private static boolean initialized = false;

    private static String appKey = null;
    private static String appId = null;
    private static String appVersion = null;
    private static String adVersion = null;

    public static String getAppId() {
        return !initialized ? "" : appId;
    }

    public static String getAppVersion() {
        return !initialized ? "" : appVersion;
    }

    public static String getAdVersion() {
        return !initialized ? "" : adVersion;
    }

    public static void load(Context context) {
        // Loading repeats only while a value is still null. After one pass every field is
        // non-null, because missing keys default to "" and a failed read assigns fixed values, so
        // later calls do nothing.
        if (appKey == null || appId == null || appVersion == null || adVersion == null) {
            try {
                Properties properties = new Properties();

                InputStream inputStream = context.getAssets().open("channel.properties");
                properties.load(inputStream);
                inputStream.close();

                appKey = properties.getProperty("ln_fusion_appkey", "");
                appId = properties.getProperty("ln_fusion_appid", "");
                appVersion = properties.getProperty("ln_fusion_ver", "");
                adVersion = properties.getProperty("ln_fusion_ad_ver", "");

            } catch (IOException e) {
                appKey = "appkey";
                appId = "2";
                appVersion = "1";
                adVersion = "1";
            }
            // Set after either branch, so the getters then return the loaded or fixed values.
            initialized = true;
        }
    }
}
