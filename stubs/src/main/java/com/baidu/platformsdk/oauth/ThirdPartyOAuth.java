package com.baidu.platformsdk.oauth;

/**
 * Stand-in for the third-party sign-in pages (QQ, Renren, Sina, Tencent Weibo) and their OAuth
 * check. No page is served: a login page's address names its type, and the page "redirects" to
 * the redirect address with an access_token that the check accepts (and an empty one it refuses).
 */
public class ThirdPartyOAuth {
    public static final String REDIRECT_URL = "https://oauth.invalid/callback";

    public interface Callback {
        void onResult(int code, String message, String openId);
    }

    public static String loginUrl(String type) {
        return "https://oauth.invalid/authorize?type=" + type;
    }

    /** The redirect the page would make after the user signs in. */
    public static String redirectFor(String type, String user) {
        return REDIRECT_URL + "?type=" + type + "&access_token=" + Integer.toHexString((type + user).hashCode());
    }

    /** Checks the redirect's query; 0 with the user's open id, or 37100 when refused. */
    public static void verify(String type, String query, Callback callback) {
        String token = null;
        for (String kv : query.split("&")) {
            if (kv.startsWith("access_token=")) {
                token = kv.substring("access_token=".length());
            }
        }
        if (token == null || token.length() == 0) {
            callback.onResult(37100, "authorisation refused", null);
        } else {
            callback.onResult(0, "ok", type + "_" + token);
        }
    }
}
