package com.baidu.gamesdk;

import android.app.Activity;

import java.util.UUID;

/**
 * Stand-in for the Baidu game SDK (outside code: a platform's sign-in and billing). It keeps the
 * listeners it is given, signs in at once with a new uid and token, and answers every payment as
 * unpaid unless a test's own call to {@link #setPaid(boolean)} says otherwise. No UI, no network.
 */
public class BDGameSDK {

    private static String uid;
    private static String accessToken;
    private static boolean paid;
    private static int loginCode;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> callback) {
        boolean inited = setting.appId > 0 && setting.appKey != null;
        callback.onResponse(inited ? 0 : -1, inited ? "init ok" : "bad app id or key", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void login(IResponse<Void> callback) {
        if (loginCode != 0) {
            callback.onResponse(loginCode, "login refused", null);
            return;
        }
        uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));
        accessToken = UUID.randomUUID().toString().replace("-", "");
        callback.onResponse(0, "login ok", null);
    }

    public static void logout() {
        uid = null;
        accessToken = null;
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void showFloatView(Activity activity) {
    }

    public static void closeFloatView(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    /** Pays the order: unpaid (code -1) unless a test has called setPaid(true). */
    public static <T> void pay(T orderInfo, String notifyUrl, IResponse<T> callback) {
        if (uid == null) {
            callback.onResponse(-2, "not logged in", orderInfo);
        } else if (paid) {
            callback.onResponse(0, "paid", orderInfo);
        } else {
            callback.onResponse(-1, "unpaid", orderInfo);
        }
    }

    // ---- for tests: the platform's own events ----

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void setLoginCode(int code) {
        loginCode = code;
    }

    public static void switchAccount() {
        changeAccountListener.onResponse(0, "account changed", null);
    }

    public static void invalidateSession() {
        sessionInvalidListener.onResponse(0, "session invalid", null);
    }
}
