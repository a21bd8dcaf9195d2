package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.platformsdk.oauth.ThirdPartyOAuth;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.LoginCallback;
import com.baidu.sapi2.dto.LoginDTO;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.result.SapiResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's account actions: the pre-check of each step, the platform login on a passport
 * session or a saved login, and the saved accounts (newest first, in the app's preferences).
 */
public class ActionRunner {
    private static final String PREFS = "bdp_accounts";

    /** The network pre-check; a failure goes to the callback's onFailure. */
    public static void run(Context context, TaskCallback callback) {
        if (NetworkUtils.isAvailable(context)) {
            callback.onSuccess(context);
        } else {
            callback.onFailure(context, -1, StringResolver.getString(context, "bdp_error_network"));
        }
    }

    public static void execute(Activity activity, TaskCallback callback) {
        run(activity, callback);
    }

    /** The newest saved account, or null. */
    public static void loadAccounts(Context context, ResultCallback<Account> callback) {
        List<Account> all = read(context);
        callback.onResult(0, null, all.isEmpty() ? null : all.get(0));
    }

    /** The saved accounts of one type. */
    public static void loadAccounts(Context context, int type, ResultCallback<List<Account>> callback) {
        List<Account> list = new ArrayList<Account>();
        for (Account a : read(context)) {
            if (a.type == type) {
                list.add(a);
            }
        }
        callback.onResult(0, null, list);
    }

    /**
     * Platform login on the current passport session, whose bduss must be given. The account is
     * saved with a new token; user null takes the session's name.
     */
    public static void login(Context context, String user, String bduss, ResultCallback<Object> callback) {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        if (TextUtils.isEmpty(bduss) || session == null || !bduss.equals(session.bduss)) {
            refuse(context, callback);
            return;
        }
        signedIn(context, user != null ? user : session.username, 0, session, callback);
    }

    /** The platform login failed (code 1). */
    private static void refuse(Context context, ResultCallback<Object> callback) {
        callback.onResult(1, StringResolver.getString(context, "bdp_error_fail_login"), null);
    }

    /** Saves the session's login under the name and type, with a new token, and hands it on. */
    private static void signedIn(Context context, String name, int type, SapiAccount session,
            ResultCallback<Object> callback) {
        Account account = saveSession(context, name, type, session);
        callback.onResult(0, null, new LoginResultData(account.uid, name, account.token.value));
    }

    /** Saves the session's login under the name and type, with a new token. */
    private static Account saveSession(Context context, String name, int type, SapiAccount session) {
        Account account = new Account(name, session.uid, type,
                new Account.Token(EncodeUtil.encode((session.uid + session.bduss).getBytes()), session.bduss));
        save(context, account);
        return account;
    }

    /** Platform login again with a saved login, whose passport session becomes the current one again. */
    public static void login(final Context context, String user, Account.Token token, final ResultCallback<Object> callback) {
        for (final Account a : read(context)) {
            if (a.name.equals(user) && token != null && a.hasSavedLogin() && a.token.value.equals(token.getValue())) {
                SapiAccountManager.getInstance().getAccountService().loginWithBduss(a.uid, a.token.password, new SapiCallback<SapiResult>() {
                    public void onStart() {
                    }

                    public void onFinish() {
                    }

                    public void onSuccess(SapiResult result) {
                        save(context, a);
                        callback.onResult(0, null, new LoginResultData(a.uid, a.name, a.token.value));
                    }

                    public void onFailure(SapiResult result) {
                        refuse(context, callback);
                    }
                });
                return;
            }
        }
        refuse(context, callback);
    }

    /**
     * Platform ("91") login by name and password: 0 with the login, 36005 for a wrong password,
     * 36100 with the message when the account needs a step this login cannot take.
     */
    public static void loginPlatform(final Context context, final String name, String password,
            final ResultCallback<Object> callback) {
        LoginDTO dto = new LoginDTO();
        dto.account = name;
        dto.password = password;
        dto.loginType = LoginDTO.LoginType.USERNAME;
        SapiAccountManager.getInstance().getAccountService().login(new LoginCallback() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onSuccess(SapiResult result) {
                signedIn(context, name, 2, SapiAccountManager.getInstance().getSession(), callback);
            }

            public void onFailure(SapiResult result) {
                callback.onResult(36005, result.getResultMsg(), null);
            }

            public void onCaptchaRequired(SapiResult result) {
                callback.onResult(36100, result.getResultMsg(), new LoginErrorData(result.getResultMsg()));
            }

            public void onProxyActionRequired(LoginResult result) {
                onCaptchaRequired(result);
            }

            public void onLoginTypeConflict(LoginResult result) {
                onCaptchaRequired(result);
            }
        }, dto);
    }

    /** Where a third-party login of the type (QQ "5", Renren "4", Sina "1", Tencent Weibo "3") starts. */
    public static void fetchThirdPartyLoginParams(Context context, String type, ResultCallback<Object> callback) {
        callback.onResult(0, null, new ThirdPartyLoginParams(ThirdPartyOAuth.loginUrl(type), ThirdPartyOAuth.REDIRECT_URL, type));
    }

    /**
     * The third-party redirect's query is checked; a passed one becomes the user's passport
     * session and a platform login (ThirdPartyUserInfo), a refused one carries its message
     * (ThirdPartyTokenInfo).
     */
    public static void executeOauth(final Activity activity, final String type, String query,
            final ResultCallback<Object> callback) {
        ThirdPartyOAuth.verify(type, query, new ThirdPartyOAuth.Callback() {
            @Override
            public void onResult(int code, String message, final String openId) {
                if (code != 0) {
                    callback.onResult(code, message, new ThirdPartyTokenInfo(message));
                    return;
                }
                SapiAccountManager.getInstance().getAccountService().loginWithOpenId(openId, new SapiCallback<SapiResult>() {
                    public void onStart() {
                    }

                    public void onFinish() {
                    }

                    public void onSuccess(SapiResult result) {
                        Account account = saveSession(activity, openId, 2, SapiAccountManager.getInstance().getSession());
                        callback.onResult(0, null, new ThirdPartyUserInfo(account.uid, openId, account.token.value));
                    }

                    public void onFailure(SapiResult result) {
                        callback.onResult(result.getResultCode(), result.getResultMsg(), new ThirdPartyTokenInfo(result.getResultMsg()));
                    }
                });
            }
        });
    }

    /** Loads a passport proxy action's page; its outcome goes to callback. */
    public static void sapiLogin(Activity activity, SapiWebView webView, String actionUrl,
            SapiCallback<LoginResult> callback) {
        webView.loadAction(actionUrl, callback);
    }

    /** Sends a verification code to a phone number or mail address. */
    public static void sendCode(Context context, String target, ResultCallback<Void> callback) {
        SapiAccountManager.getInstance().getAccountService().sendCode(target, new Answer(callback));
    }

    /** Binds the phone to the signed-in account, or with checkOld checks it is the bound one. */
    public static void bindPhone(Context context, boolean checkOld, String phone, String code, ResultCallback<Void> callback) {
        SapiAccountManager.getInstance().getAccountService().bindPhone(phone, code, checkOld, new Answer(callback));
    }

    /** Binds a phone number or mail address with a password to the signed-in account. */
    public static void bindAccount(Context context, String account, String password, String code, ResultCallback<Void> callback) {
        SapiAccountManager.getInstance().getAccountService().bindAccount(account, password, code, new Answer(callback));
    }

    /** A passport answer handed on as code and message. */
    private static class Answer implements SapiCallback<SapiResult> {
        private final ResultCallback<Void> callback;

        Answer(ResultCallback<Void> callback) {
            this.callback = callback;
        }

        public void onStart() {
        }

        public void onFinish() {
        }

        public void onSuccess(SapiResult result) {
            callback.onResult(0, result.getResultMsg(), null);
        }

        public void onFailure(SapiResult result) {
            callback.onResult(result.getResultCode(), result.getResultMsg(), null);
        }
    }

    static void deleteAccount(Context context, Account account) {
        write(context, others(context, account));
    }

    static void save(Context context, Account account) {
        List<Account> all = others(context, account);
        all.add(0, account);
        write(context, all);
    }

    /** The saved accounts but those of the account's name and type. */
    private static List<Account> others(Context context, Account account) {
        List<Account> all = read(context);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).name.equals(account.name) && all.get(i).type == account.type) {
                all.remove(i);
            }
        }
        return all;
    }

    static List<Account> read(Context context) {
        List<Account> list = new ArrayList<Account>();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(sp.getString("accounts", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Account.Token token = o.has("token")
                        ? new Account.Token(o.getString("token"), o.optString("password")) : null;
                list.add(new Account(o.getString("name"), o.optString("uid"), o.getInt("type"), token));
            }
        } catch (JSONException e) {
            Logger.info("BaiduPlatformSDK", "saved accounts unreadable: " + e);
        }
        return list;
    }

    private static void write(Context context, List<Account> list) {
        JSONArray array = new JSONArray();
        try {
            for (Account a : list) {
                JSONObject o = new JSONObject().put("name", a.name).put("uid", a.uid).put("type", a.type);
                if (a.token != null) {
                    o.put("token", a.token.value).put("password", a.token.password);
                }
                array.put(o);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("accounts", array.toString()).apply();
    }
}
