/*
 * Game-facing entry point that reads channel settings at construction and then drives init, login,
 * charge, logout and role reporting through the manager classes and activities, keeping shared
 * state in AppState. valroVanInit must run first: it saves the AppInfo that valroVanLogin reuses
 * when it finds the SDK not ready. Once init has succeeded, login and charge both consult
 * AppState.initialResult for their on/off switches and notices. Logout sets a flag that sends the
 * next doLogin straight to the login screen. The lifecycle hooks only show or hide the float
 * window, gated on AppState.certPassed, and onStop also stops pending HTTP tasks.
 */
package com.valrovan.official.open;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrovan.official.core.AppState;
import com.valrovan.official.core.ServerConfig;
import com.valrovan.official.activity.AutoLoginActivity;
import com.valrovan.official.activity.BaseActivity;
import com.valrovan.official.activity.CertWebviewActivity;
import com.valrovan.official.activity.IndexActivity;
import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.activity.NoticeDialogActivity;
import com.valrovan.official.activity.PyActivity;
import com.valrovan.official.exception.ApiException;
import com.valrovan.official.manager.FloatManager;
import com.valrovan.official.manager.InitManager;
import com.valrovan.official.manager.LoginManager;
import com.valrovan.official.manager.RoleReporter;
import com.valrovan.official.callback.RequestCallback;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.util.StringUtils;
import com.valrovan.official.util.ToastUtil;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.official.vo.UserBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

@SuppressLint("NewApi")
public class Api {

    private static final String TAG = Api.class.getSimpleName();
    /**
     * Single shared instance, created by the first getInstance call and never reset here.
     */
    private static Api sInstance;
    /**
     * Set by valroVanLogout and cleared by doLogin once it has opened LoginActivity, so only the
     * first doLogin after a logout skips the saved-account paths.
     */
    private boolean isLogout = false;
    /**
     * Last activity passed to init or login, overwritten on each of those calls.
     */
    public static Activity curActivity = null;
    /**
     * Role saved by setRoleData; valroVanCharge sends its role id, or an empty string while it is
     * still null.
     */
    GameRoleBean mGameRole;

    /**
     * Runs once, from getInstance. If channel.properties cannot be opened, the exception is only
     * printed, and the empty Properties makes every key below fall back to its default.
     */
    private Api(Activity activity) {

        Properties pt = new Properties();
        try {
            InputStream is = activity.getAssets().open("channel.properties");
            pt.load(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Defaults: host "cn", lang "". sourceLang falls back to lang when its own
        // key is absent.
        AppState.host = pt.getProperty("ln_host", "cn");
        AppState.lang = pt.getProperty("ln_lang", "");
        AppState.sourceLang = pt.getProperty("ln_source_lang", AppState.lang);

        // Loads the StringRes texts that the failure callbacks and notice dialogs below read.
        ServerConfig.StringRes.load(activity);

    }

    /**
     * Synchronized lazy creation; the activity is used only on the first call, and later calls
     * return the existing instance whatever activity they pass.
     */
    public static synchronized Api getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new Api(activity);
        }
        return sInstance;
    }

    /**
     * SDK初始化
     */
    public void valroVanInit(Activity activity, final AppInfo appInfo, final CallbackHelper.OnInitListener listener) {
        // The activity and appInfo are stored globally before init starts, so valroVanLogin can
        // re-run init with the same appInfo later. The listener may be null.
        curActivity = activity;
        AppState.appInfo = appInfo;
        AppState.appContext = activity;
        // InitManager results are forwarded unchanged; a null listener just drops them.
        InitManager.getInstance(activity).init(activity, new InitManager.OnInitListener() {

            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                if (listener != null)
                    listener.onFailure(code, message);
            }
        });
    }

    /**
     * 登录的入口函数
     */
    public void valroVanLogin(final Activity activity) {
        curActivity = activity;
        // Three cases. Init is done but login is switched off in initialResult: login_notice is
        // shown and -102 is reported. Init is not done: init is re-run and login follows on
        // success. Init is done and login is allowed: login starts directly.
        if (AppState.isSdkStateReady() && !AppState.initialResult.is_login) {
            NoticeDialogActivity.show(activity, ServerConfig.StringRes.loginDisableTitle,
                    AppState.initialResult.login_notice);
            CallbackHelper.onLoginFailure(-102, ServerConfig.StringRes.loginDisableMessage);

        } else if (!AppState.isSdkStateReady()) {
            // Re-init needs the appInfo saved by an earlier valroVanInit. Without it, the call fails
            // with -104 and nothing starts.
            if (AppState.appInfo == null) {
                CallbackHelper.onLoginFailure(-104, ServerConfig.StringRes.initNullError);
                return;
            }
            valroVanInit(activity, AppState.appInfo, new CallbackHelper.OnInitListener() {

                @Override
                public void onSuccess() {
                    doLogin(activity);
                }

                @Override
                public void onFailure(int code, String message) {
                    // The init failure's own code and message are dropped, so callers always see
                    // -104 with the generic init-fail text.
                    CallbackHelper.onLoginFailure(-104, ServerConfig.StringRes.loginInitFailError);
                }
            });

        } else {

            // The login bulletin is shown only on this path, after doLogin has started; it is not
            // shown after the re-init path above.
            doLogin(activity);
            if (!StringUtils.isEmpty(AppState.initialResult.login_notice)) {
                NoticeDialogActivity.show(activity, ServerConfig.StringRes.bulletin,
                        AppState.initialResult.login_notice);
            }
        }
    }

    /**
     * Picks the login screen. Right after a logout it opens LoginActivity. With a saved account it
     * runs a silent autoLogin, but only when init is ready and login_sec is 0; otherwise it opens
     * AutoLoginActivity. With no saved account it opens IndexActivity.
     */
    final void doLogin(final Activity activity) {
        if (isLogout) {
            LoginActivity.start(activity);
            isLogout = false;
        } else if (LoginManager.getInstance(activity).hasLoginRecord(activity)) {
            if (AppState.isSdkStateReady() && AppState.initialResult.login_sec == 0) {
                UserBean userBean = LoginManager.getInstance(activity).getLastUser(activity);
                // On success the float window is shown and the user is passed to
                // BaseActivity.checkCert. On error the message is toasted and the user falls back
                // to the manual LoginActivity.
                LoginManager.getInstance(activity).autoLogin(activity, userBean, new RequestCallback<UserBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(UserBean result) {
                        FloatManager.getInstance(activity).show();
                        BaseActivity.checkCert(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(activity, e.getMessage());
                        LoginActivity.start(activity);
                    }
                });
            } else {
                AutoLoginActivity.start(activity);
            }
        } else {
            IndexActivity.start(activity);
        }
    }

    /**
     * 支付的入口函数
     */
    public void valroVanCharge(final Context context, final String orderId,
                            final String goodName, final long amount, final String serverNo,
                            final String roleName, final String rolelevel, final boolean isFixed,
                            final String extension, CallbackHelper.OnChargeListener listener) {
        // The listener is registered before any check, so both the -102 failure below and later
        // charge results reach it.
        CallbackHelper.setOnChargeListener(listener);
        // The pay switch and pay notice are checked only when init is ready; otherwise the charge
        // goes ahead without them.
        if (AppState.isSdkStateReady()) {
            if (!AppState.initialResult.is_pay) {
                NoticeDialogActivity.show(context, ServerConfig.StringRes.payDisableTitle, AppState.initialResult.pay_notice);
                CallbackHelper.onChargeFailure(-102, ServerConfig.StringRes.payDisableMessage);
                return;
            }
            if (!StringUtils.isEmpty(AppState.initialResult.pay_notice)) {
                NoticeDialogActivity.show(context, ServerConfig.StringRes.bulletin, AppState.initialResult.pay_notice);
            }

        }

        // When the cert result's time is TIME_PY, the cert screen is shown first and PyActivity
        // opens from its close callback. If the screen was not forced, PyActivity always opens; if
        // it was forced, PyActivity opens only when the check passed. For example, forced=true
        // with passed=false closes without starting PyActivity.
        if (AppState.certResult.getTime() == CertResult.TIME_PY) {
            CertResult.setCertCallback(new CertResult.CertCallback() {

                @Override
                public void onClose(boolean passed, boolean forced) {
                    if (!forced) {
                        PyActivity.start(context, orderId, goodName, amount,
                                serverNo, (mGameRole == null ? "" : mGameRole.getRoleid()),
                                roleName, rolelevel, extension, isFixed);
                    } else {
                        if (passed) {

                            PyActivity.start(context, orderId, goodName, amount,
                                    serverNo, (mGameRole == null ? "" : mGameRole.getRoleid()),
                                    roleName, rolelevel, extension, isFixed);
                        }
                    }
                }
            });
            CertWebviewActivity.showCertUI(context, AppState.certResult.getTime(),
                    AppState.certResult.getUrl(), AppState.certResult.isForce());

        } else {
            PyActivity.start(context, orderId, goodName, amount, serverNo,
                    (mGameRole == null ? "" : mGameRole.getRoleid()), roleName,
                    rolelevel, extension, isFixed);
        }

    }

    /**
     * 注销用户的入口函数 需要由游戏调用
     */
    public void valroVanLogout(final Activity activity) {
        // The flag is set before logout so the next doLogin goes straight to LoginActivity.
        // Success is reported right after calling logout, without checking any result from it.
        isLogout = true;
        LoginManager.getInstance(activity).logout(activity, AppState.userBean);
        CallbackHelper.onLogoutSuccess();
    }

    /**
     * 退出游戏，用户退出游戏时由游戏方调用，回调退出接口
     */
    public void ValroVanExit(Activity activity, CallbackHelper.OnExitListener listener) {
        // Only forwards to the game's listener; nothing is torn down here.
        if (listener != null) {
            listener.onGameExit();
        }
    }

    /**
     * 设置角色数据，需要由客户端调用
     */
    public void setRoleData(Context context, GameRoleBean roleData) {
        // Kept for valroVanCharge's role id. The report is sent with a null callback, so its
        // result is not seen here.
        mGameRole = roleData;
        RoleReporter.getInstance().report(context, roleData, null);
    }

    public void onCreate(Activity activity) {

    }

    public void onStop(Activity activity) {
        // The float window is touched only once AppState.certPassed is set; onStop also cancels
        // all running OkHttpAsyncTask requests.
        if (AppState.certPassed)
            FloatManager.getInstance(activity).hide();
        OkHttpAsyncTask.stopAllHttpTask();
    }

    public void onDestroy(Activity activity) {

        if (AppState.certPassed)
            FloatManager.getInstance(activity).hide();

    }

    public void onResume(Activity activity) {

        // Re-shows the float window hidden in onStop, behind the same certPassed gate.
        if (AppState.certPassed)
            FloatManager.getInstance(activity).show();

    }

    public void onPause(Activity activity) {

    }

    public void onStart(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

}
