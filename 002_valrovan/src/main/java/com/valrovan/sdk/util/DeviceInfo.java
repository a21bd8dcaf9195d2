/*
 * Static helpers, each reading one device or app attribute from Android services, Build constants
 * or preferences. Failures of the permission-checked or package lookups come back as empty strings
 * instead of exceptions. getUuid is the only one that writes anything: it stores a generated id in
 * the "fusion_device" preferences so that later calls return the same value.
 */
package com.valrovan.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备信息，随初始化请求上报
 */
public class DeviceInfo {

    /** 网络类型：wifi、mobile或none */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** 设备号与用户识别码需READ_PHONE_STATE权限，无权限时为空 */
    public static String getImei(Context context) {
        try {
            // Only SecurityException is caught; the service can also return null when it has no
            // value.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /** 系统不再向应用提供MAC地址 */
    public static String getMac(Context context) {
        return "";
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getSerial(Context context) {
        return Build.SERIAL;
    }

    public static String getSysName(Context context) {
        return "android " + Build.VERSION.RELEASE;
    }

    /** 首次调用时生成并保存 */
    public static String getUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("fusion_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        // Generated once and kept in app data, so clearing the app's data produces a new id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the id for later calls in the same process.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** 应用版本名 */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        // Pixel sizes come from the current display metrics, so they follow the screen
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
