/*
 * Collects device and app facts for the push module from Android system services: a persisted
 * install identifier, hardware and network details, the app icon, foreground state and launch
 * intents. Each method is static and takes a Context. Several turn a missing value into an empty
 * string, "none", false or null instead of throwing.
 */
package com.valrovan.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class DeviceInfo {

    /** 本机标识：首次生成后存于 prefs "push_device" */
    public static String getUuid(Context context) {
        // The identifier lives in its own preferences file, so it lasts until app data is cleared.
        // commit writes synchronously, so a call made right after sees the same value.
        SharedPreferences sp = context.getSharedPreferences("push_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /** 无权限或取不到时为 "" */
    public static String getImei(Context context) {
        try {
            // getDeviceId can throw without the phone permission; the catch turns that, like a
            // null id, into an empty string.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** 网络类型名，如 WIFI、MOBILE；无网络为 "none" */
    public static String getNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and no active network both end as "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName();
    }

    /** 应用图标，非位图图标先画成位图；取不到时为 null */
    public static Drawable getAppIcon(Context context) {
        try {
            Drawable d = context.getPackageManager().getApplicationIcon(context.getPackageName());
            if (d instanceof BitmapDrawable) {
                return d;
            }
            // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no fixed size,
            // and createBitmap rejects non-positive sizes, so each side is clamped to at least 1
            // pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the canvas; a drawable's default bounds are empty and would
            // draw nothing.
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** 应用是否在前台运行 */
    public static boolean isAppRunning(Context context, String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, which falls through to false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // A process counts only if its name equals the package, which by default means the
                // main process, and only at foreground importance. A visible or background process
                // gives false.
                if (pkg.equals(p.processName) && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 本应用的启动 Activity，没有时为 null */
    public static Class<?> getLaunchActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // The launcher component's class is loaded by name; no launcher entry or a class that
            // cannot be loaded gives null.
            return intent == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** 启动 pkg 应用，未安装时返回 false */
    public static boolean launchApp(Context context, String pkg) {
        Intent intent = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        // NEW_TASK is required because the context may be a service or application context rather
        // than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
