/*
 * Routes a game's init, login, payment, role reporting, exit, web pages and Activity lifecycle
 * calls to one of two SdkPlugin instances. A singleton built from the first Activity loads channel
 * and version properties from assets, and from a patch when one is active, then copies them into
 * FusionSdkContext. Whether both asset files load sets the static isRepackage mode. When it is
 * false, platform work goes to the primary plugin using the app id and key the caller supplies.
 * When it is true, the server's open-login and open-pay flags choose which plugin initialises,
 * logs in and pays, and InitManager, UpdateManager, ChargeManager, ReportManager, HeartbeatManager
 * and PushLauncher join the flow; the inner listeners write the init flags that valroVanLogin
 * reads to decide whether init must run first.
 */
package com.valrovan.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.ln.JsonObject;
import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.hotfix.LnPatchContext;
import com.valrovan.push.PushLauncher;
import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.core.SdkPlugin;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.callback.SdkFactory;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.dto.RediretUrlResponse;
import com.valrovan.sdk.init.ChargeManager;
import com.valrovan.sdk.init.HeartbeatManager;
import com.valrovan.sdk.init.InitManager;
import com.valrovan.sdk.init.ReportManager;
import com.valrovan.sdk.init.UpdateManager;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.Logger;
import com.valrovan.sdk.vo.AppInfo;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.InitResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ValroVanSdk {
    static final String TAG = ValroVanSdk.class.getSimpleName();

    /**
     * Created once by getInstance and kept for the process; the constructor reads configuration
     * only on that first call.
     */
    private static ValroVanSdk sInstance;

    /**
     * Last role passed to setRoleData, possibly null; it supplies the role id for server orders
     * and the role creation time for the web customer-service report.
     */
    private GameRoleBean mGameRole;

    /**
     * Static and set only by the constructor: true only when both channel.properties and
     * ln_version.properties load from assets, false if either open or load throws.
     */
    public static boolean isRepackage = false;

    /**
     * Merged configuration where a later load overrides an earlier value for the same key; the
     * whole object is passed to each plugin's init, and the non-repackaged init writes ln_appid,
     * ln_appkey and an empty ln_fusion_ver into it first.
     */
    Properties mParamProperties = new Properties();
    /**
     * Written from the init callbacks in OnInitResponseListener and from the pay-time inits in
     * OnOrderResponseListener; valroVanLogin reads them together with the NeedInit flags.
     */
    volatile boolean mValroVanInitSucc = false;
    volatile boolean mThridPartInitSucc = false;
    /**
     * Start true and are cleared only when that side initialises successfully or the server flags
     * skip it; a side whose NeedInit is false no longer needs a true Succ flag for login to
     * proceed.
     */
    private volatile boolean mValroVanNeedInit = true;
    private volatile boolean mThridPartyNeedInit = true;
    /**
     * Server id from the last setRoleData call; valroVanCharge prefers it over the caller's
     * serverNo when it is non-blank.
     */
    private String mServerId = "";

    /**
     * Created for every instance; it handles all work when not repackaged and the Leniu-side work
     * when repackaged.
     */
    SdkPlugin mDefaultPlatform;
    /**
     * Created only when isRepackage is true and stays null otherwise; the calls to it here are
     * made on repackaged paths.
     */
    SdkPlugin mThridPartyPlatform;

    /**
     * 私有构造方法
     */
    private ValroVanSdk(Activity context) {
        try {
            // channel.properties loads first and ln_version.properties second, so the version file
            // wins on any shared key; if the second open fails, keys from the first are already
            // loaded but the mode still becomes non-repackaged.
            InputStream inputStream = context.getAssets().open("channel.properties");
            mParamProperties.load(inputStream);
            inputStream.close();
            inputStream = context.getAssets().open("ln_version.properties");
            mParamProperties.load(inputStream);
            inputStream.close();
            isRepackage = true;
        } catch (IOException e) {
            e.printStackTrace();
            isRepackage = false;
        }

        // An empty version or "base" means no patch; any other value reloads ln_version.properties
        // from the patch resources over the base values, and a failure here is only printed and
        // leaves isRepackage unchanged.
        String patch_version = LnPatchContext.getPatchVersion();
        if (!"".equals(patch_version) && !"base".equals(patch_version)) {
            try {
                InputStream inputStream = LnPatchContext.getPatchResources().getAssets().open("ln_version.properties");
                mParamProperties.load(inputStream);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FusionSdkContext.activity = context;
        // The properties value, empty if absent, is handed to FusionVerReader, and its result is
        // written back so that fusionVer below reads it instead of the raw property.
        String fusion_ver_from_comment = FusionVerReader.getFusionVerFromComment(context, mParamProperties.getProperty("ln_fusion_ver", ""));
        mParamProperties.put("ln_fusion_ver", fusion_ver_from_comment);
        // Missing keys fall back to host "cn", channel "valrovan" and empty strings elsewhere;
        // sourceLang falls back to whatever lang resolved to.
        FusionSdkContext.host = mParamProperties.getProperty("ln_host", "cn");
        FusionSdkContext.lang = mParamProperties.getProperty("ln_lang", "");
        FusionSdkContext.sourceLang = mParamProperties.getProperty("ln_source_lang", FusionSdkContext.lang);
        FusionSdkContext.channel = mParamProperties.getProperty("ln_channel", "valrovan");
        FusionSdkContext.source = mParamProperties.getProperty("ln_source", "");
        FusionSdkContext.fusionAppKey = mParamProperties.getProperty("ln_fusion_appkey", "");
        FusionSdkContext.fusionAppId = mParamProperties.getProperty("ln_fusion_appid", "");
        FusionSdkContext.fusionVer = mParamProperties.getProperty("ln_fusion_ver", "");
        FusionSdkContext.fusionAdVer = mParamProperties.getProperty("ln_fusion_ad_ver", "");

        FusionSdkContext.verGame = mParamProperties.getProperty("ln_ver_game", "");
        FusionSdkContext.verFusion = mParamProperties.getProperty("ln_ver_fusion", "");
        FusionSdkContext.verOfficial = mParamProperties.getProperty("ln_ver_official", "");
        FusionSdkContext.verPush = mParamProperties.getProperty("ln_ver_push", "");
        FusionSdkContext.verChannel = mParamProperties.getProperty("ln_ver_channel", "");
        // Date and time are concatenated with no separator, so date "A" and time "B" give "AB";
        // patchTime is trimmed, so it is empty when neither patch key exists.
        FusionSdkContext.packageTime = String.format("%s%s", mParamProperties.getProperty("ln_ver_package_date", ""), mParamProperties.getProperty("ln_ver_package_time", ""));
        FusionSdkContext.patchTime = String.format("%s%s", mParamProperties.getProperty("ln_ver_patch_date", ""), mParamProperties.getProperty("ln_ver_patch_time", "")).trim();

        // Loads the localised strings that later toasts and errors use, such as forceUpdate,
        // payRequestFail, noPayment and autoLoginFail.
        ApiConfig.StringRes.init(context);

        mDefaultPlatform=SdkFactory.createPrimary();
        // Only a repackaged build gets a second plugin, matching the isRepackage value set by the
        // asset loads above.
        if (isRepackage) {
            mThridPartyPlatform=SdkFactory.createSecondary();
        }

    }

    /**
     * 通过该方法获取ValroVanSdk实例
     *
     * @return ValroVanSdk
     */
    public static synchronized ValroVanSdk getInstance(Activity context) {
        // Synchronized so that concurrent first calls build one instance; any Activity passed
        // after the first call is ignored here.
        if (sInstance == null) {
            sInstance = new ValroVanSdk(context);
        }
        return sInstance;
    }

    /**
     * 初始化乐牛sdk
     */
    public void valroVanInit(final Activity context, AppInfo appInfo, CallbackHandler.OnInitListener listener) {
        Logger.log(TAG, "valroVanInit");
        // Keeps FusionSdkContext pointing at the latest Activity rather than the one that built
        // the singleton.
        FusionSdkContext.activity = context;
        // In repackaged mode appInfo is not read: the server init runs through InitManager with a
        // wrapper listener, and push is prepared and started right after the init is requested.
        // Otherwise appInfo must be non-null, since its id and secret go into the properties
        // before the primary plugin's init.
        if (isRepackage) {
            InitManager.getInstance(context).init(context, new OnInitResponseListener(context, listener));
            PushLauncher.prepare(context);
            PushLauncher.start(context);
        } else {
            mParamProperties.put("ln_appid", appInfo.getAppId());
            mParamProperties.put("ln_appkey", appInfo.getAppSeceret());
            mParamProperties.put("ln_fusion_ver", "");
            mDefaultPlatform.init(context, mParamProperties, listener);
        }
    }

    /**
     * 有loading页面的初始化
     *
     * @param context
     * @param listener
     */
    private void valroVanInitWithLoadingUi(final Activity context, AppInfo appInfo, CallbackHandler.OnInitListener listener) {
        // Unlike valroVanInit, the repackaged path here calls InitManager.initWithToast and does
        // not start PushLauncher.
        Logger.log(TAG, "valroVanInitWithLoadingUi");
        if (isRepackage) {
            // Called with a null appInfo only from valroVanLogin, which is guarded by isRepackage, so
            // the appInfo branch is not taken.
            InitManager.getInstance(context).initWithToast(context, new OnInitResponseListener(context, listener));
        } else {
            mParamProperties.put("ln_appid", appInfo.getAppId());
            mParamProperties.put("ln_appkey", appInfo.getAppSeceret());
            mParamProperties.put("ln_fusion_ver", "");
            mDefaultPlatform.init(context, mParamProperties, listener);
        }
    }

    /**
     * 登录方法
     *
     * @param context
     */
    public void valroVanLogin(final Activity context) {
        Logger.log(TAG, "valroVanLogin");
        //乐牛的init没有另一方的sdk的结果还是不走login
        if ((!FusionSdkContext.isInitialized() || (mThridPartyNeedInit && !mThridPartInitSucc) || (mValroVanNeedInit && !mValroVanInitSucc)) && isRepackage) {//首次需要调用初始化进行登录
            valroVanInitWithLoadingUi(context, null, new CallbackHandler.OnInitListener() {

                @Override
                public void onSuccess() {
                    // Re-enters login once init has set the flags, so the second pass takes the
                    // update-check branch instead of initialising again.
                    valroVanLogin(context);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Marks the default side failed, so with mValroVanNeedInit still true the next
                    // login call runs init again.
                    ValroVanSdk.this.mValroVanInitSucc = false;
                    // The init failure ends this login: the user listener gets it.
                    CallbackHandler.onLoginFailure(errorCode, msg);
                }
            });
        } else {
            if (isRepackage) {
                // The listener is registered before checkUpdate starts so that the result reaches
                // this login attempt.
                UpdateManager.getInstance().setListener(new UpdateManager.UpdateCheckListener() {

                    @Override
                    public void checkUpdateSucc(int updateStatus) {
                        // Status 2 or 4 continues to login; 3 only shows the force-update toast
                        // and no login starts; any other status does nothing.
                        switch (updateStatus) {
                            case 2:
                            case 4:
                                login(context);
                                break;
                            case 3:
                                Toast.makeText(context, ApiConfig.StringRes.forceUpdate, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
                UpdateManager.getInstance().checkUpdate(context);
            } else {
                mDefaultPlatform.login(context);
            }
        }
    }


    final void login(final Activity context) {
        // Reads the server init result, so it depends on init having completed; open login sends
        // the user to the third-party plugin, otherwise to the primary one.
        if (FusionSdkContext.initResult.isOpenLogin()) {//使用非乐牛的登录
            mThridPartyPlatform.login(context);
        } else {//使用乐牛的登陆
            mDefaultPlatform.login(context);
        }
    }

    /**
     * 支付方法
     *
     * @param context
     * @param orderId
     * @param goodName
     * @param amount
     * @param serverNo
     * @param roleName
     * @param rolelevel
     * @param isFixed
     * @param extension
     * @param listener
     */
    public void valroVanCharge(final Context context, final String orderId, final String goodName, final long amount,
                            final String serverNo, final String roleName, final String rolelevel, final boolean isFixed,
                            final String extension, final CallbackHandler.OnChargeListener listener) {
        // Delegates with an empty goodsBrief.
        valroVanCharge(context, orderId, goodName, amount, serverNo, roleName, rolelevel, isFixed, extension, "", listener);
    }

    /**
     * 支付方法
     *
     * @param context
     * @param orderId
     * @param goodName
     * @param amount
     * @param serverNo
     * @param roleName
     * @param rolelevel
     * @param isFixed
     * @param extension
     * @param goodsBrief
     * @param listener
     */
    public void valroVanCharge(final Context context, final String orderId, final String goodName, final long amount, final String serverNo,
                            final String roleName, final String rolelevel, final boolean isFixed, final String extension, final String goodsBrief,
                            final CallbackHandler.OnChargeListener listener) {
        Logger.log(TAG, "valroVanCharge, orderId = " + orderId + ", goodName = " + goodName + ", amount = " + amount + ", serverNo = " + serverNo +
                ", roleName = " + roleName + ", roleLevel = " + rolelevel + ", isFixed = " + isFixed + ", extendsion = " + extension +
                ", flag = " + goodsBrief);
        // Repackaged charging needs the server init result and fails with -104 without it;
        // non-repackaged charging skips this check.
        if (FusionSdkContext.initResult == null && isRepackage) {
            if (listener != null) listener.onFailure(-104, "sdk未初始化");
            Logger.log(TAG, "FusionSdkContext.initResult == null && mIsRepackage");
            return;
        }
        if (isRepackage) {
            try {
                // Only an Activity context starts an order request, because the request is posted
                // with runOnUiThread.
                if (context instanceof Activity) {
                    // The stored server id wins when non-blank: with mServerId "s9" and serverNo
                    // "s1" the order uses "s9", while mServerId "  " falls back to "s1".
                    final String serverId = this.mServerId != null && !"".equals(this.mServerId.trim()) ? this.mServerId : serverNo;
                    // The role id is empty until setRoleData has stored a role.
                    final String roleId = mGameRole == null ? "" : mGameRole.getRoleid();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Asks the server for an order; the response listener keeps the
                            // caller's own arguments, including the original serverNo, to write
                            // the cp_ fields before routing the payment.
                            ChargeManager.getInstance(context).requestOrder(context,
                                    amount,
                                    extension, rolelevel,
                                    orderId, goodName,
                                    roleId, roleName, serverId,
                                    new OnOrderResponseListener(context, orderId, goodName, amount, serverNo, roleName, rolelevel, isFixed, extension, listener), FusionSdkContext.chargeExtra);
                        }
                    });
                }
            } catch (Exception e) {
                // The try covers only the work done on the calling thread up to posting; an
                // exception thrown inside run() happens later on the UI thread and is not caught
                // here.
                e.printStackTrace();
                ValroVanException le = new ValroVanException(-106, ApiConfig.StringRes.payRequestFail
                        , "valroVanCharge, orderId = " + orderId + ", goodName = " + goodName + ", amount = " + amount + ", serverNo = " + serverNo +
                        ", roleName = " + roleName + ", roleLevel = " + rolelevel + ", isFixed = " + isFixed + ", extendsion = " + extension, e);
                if (listener != null) {
                    listener.onFailure(le.getErrorCode(), le.getMessage());
                }
            }
        } else {
            // Without repackaging no server order is made: the order object is built locally with
            // null strings replaced by "", amount stored as both cp_amount and gold, orderId as
            // both cp_orderId and order_id, and extension under "ext".
            JsonObject orderResPOJO = new JsonObject();
            orderResPOJO.addProperty("cp_orderId", orderId == null ? "" : orderId);
            orderResPOJO.addProperty("cp_goodName", goodName == null ? "" : goodName);
            orderResPOJO.addProperty("cp_amount", amount);
            orderResPOJO.addProperty("cp_serverNo", serverNo == null ? "" : serverNo);
            orderResPOJO.addProperty("cp_roleName", roleName == null ? "" : roleName);
            orderResPOJO.addProperty("cp_rolelevel", rolelevel == null ? "" : rolelevel);
            orderResPOJO.addProperty("cp_isFixed", isFixed);
            orderResPOJO.addProperty("gold", amount);
            orderResPOJO.addProperty("ext", extension == null ? "" : extension);
            orderResPOJO.addProperty("order_id", orderId == null ? "" : orderId);
            mDefaultPlatform.pay(context, orderResPOJO, listener);
        }
    }

    /**
     * 注销方法， 执行的方法会因注销时所在界面的sdk要求而不同
     *
     * @param context
     */
    public void valroVanLogout(final Activity context) {
        Logger.log(TAG, "valroVanLogout");
        // Non-repackaged logout always runs; repackaged logout runs only after init and does
        // nothing otherwise. Once the plugin logs out, the login result is cleared and the
        // heartbeat stops.
        if (!isRepackage || FusionSdkContext.isInitialized()) {
            if (isRepackage && FusionSdkContext.initResult.isOpenLogin()) {//使用非乐牛的登录
                mThridPartyPlatform.logout(context);
            } else {//使用乐牛的登陆
                mDefaultPlatform.logout(context);
            }
            FusionSdkContext.loginResult = null;
            HeartbeatManager.stop();
        }
    }

    /**
     * 退出
     *
     * @param context
     * @param listener
     */
    public void ValroVanExit(final Activity context, final CallbackHandler.OnExitListener listener) {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isRepackage) {
                    // The repackaged exit hands the listener to SdkProxy's exit popup; otherwise
                    // onGameExit is called directly, so the listener must be non-null there.
                    SdkProxy.getInstance(context).showExitPopupWindow(listener);
                } else {
                    listener.onGameExit();
                }
            }
        });
        // This runs right after posting, so the heartbeat stops before the exit popup or onGameExit
        // runs.
        HeartbeatManager.stop();
    }

    /**
     * 角色数据上报方法
     *
     * @param context
     * @param valroVanRoleInfo
     */
    public void setRoleData(final Context context, GameRoleBean valroVanRoleInfo) {
        Logger.log(TAG, "setRoleData, type = " + valroVanRoleInfo.getType());
        // 记录服的ID
        if (valroVanRoleInfo != null) {
            // The server id is stored before the init check, so a later valroVanCharge can use it
            // even if this report is rejected.
            this.mServerId = valroVanRoleInfo.getServer_id();
        }
        // The role is stored even when the call is rejected below, so orders and web reports still
        // see it.
        this.mGameRole = valroVanRoleInfo;
        //防止未初始化就调用setRoleData进行的异常
        if (FusionSdkContext.initResult == null && isRepackage) {
            // This rejection reaches the game through CallbackHandler's login-failure callback,
            // since the method returns nothing.
            CallbackHandler.onLoginFailure(-104, "sdk未初始化");
            return;
        }
        if (isRepackage) {
            // In repackaged mode the role goes to ReportManager and the third-party plugin; the
            // primary plugin gets role data only in non-repackaged mode.
            ReportManager.getInstance().collectRole(context, valroVanRoleInfo, null);
            mThridPartyPlatform.submitRoleInfo(context, valroVanRoleInfo);
            // Type "3" starts the heartbeat with the interval value from the server init result;
            // each beat resubmits this role to the third-party plugin.
            if ("3".equals(valroVanRoleInfo.getType())) {
                HeartbeatManager.start(FusionSdkContext.initResult.getAlive(), new ValroVanSdk.OnHeartbeatListener(context, valroVanRoleInfo));
            }
        } else {
            mDefaultPlatform.submitRoleInfo(context, valroVanRoleInfo);
        }
    }

    /**
     * 获取渠道信息
     *
     * @param context
     * @return
     */
    public String getChannelLabel(Activity context) {
        // Without repackaging the label is always "valrovan".
        return isRepackage ? FusionSdkContext.channel : "valrovan";
    }

    // ================ 生命周期 ===================//

    public void onCreate(Activity activity) {
        // In repackaged mode each lifecycle call goes to the primary plugin, then the third-party
        // plugin, then PushLauncher; otherwise to the primary plugin only.
        if (isRepackage) {
            mDefaultPlatform.onCreate(activity);
            mThridPartyPlatform.onCreate(activity);
            PushLauncher.onCreate(activity);
        } else {
            mDefaultPlatform.onCreate(activity);
        }
    }

    public void onStop(Activity activity) {
        if (isRepackage) {
            mDefaultPlatform.onStop(activity);
            mThridPartyPlatform.onStop(activity);
            PushLauncher.onStop(activity);
        } else {
            mDefaultPlatform.onStop(activity);
        }
        // Stopping cancels every pending OkHttp async task and pauses the heartbeat; onStart
        // resumes it.
        OkHttpAsyncTask.stopAllHttpTask();
        HeartbeatManager.pause();
    }

    public void onDestroy(Activity activity) {
        // The login result is cleared before the plugins are told, and the heartbeat is stopped
        // after they are.
        FusionSdkContext.loginResult = null;
        if (isRepackage) {
            mDefaultPlatform.onDestroy(activity);
            mThridPartyPlatform.onDestroy(activity);
            PushLauncher.onDestroy(activity);
        } else {
            mDefaultPlatform.onDestroy(activity);
        }
        HeartbeatManager.stop();
    }

    public void onResume(Activity activity) {
        if (isRepackage) {
            mDefaultPlatform.onResume(activity);
            mThridPartyPlatform.onResume(activity);
            PushLauncher.onResume(activity);
        } else {
            mDefaultPlatform.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (isRepackage) {
            mDefaultPlatform.onPause(activity);
            mThridPartyPlatform.onPause(activity);
            PushLauncher.onPause(activity);
        } else {
            mDefaultPlatform.onPause(activity);
        }
    }

    public void onStart(Activity activity) {
        if (isRepackage) {
            mDefaultPlatform.onStart(activity);
            mThridPartyPlatform.onStart(activity);
            PushLauncher.onStart(activity);
        } else {
            mDefaultPlatform.onStart(activity);
        }
        HeartbeatManager.resume();
    }

    /**
     * Restart, new-intent and activity-result calls go to the plugins only, never to PushLauncher.
     */
    public void onRestart(Activity activity) {
        if (isRepackage) {
            mDefaultPlatform.onRestart(activity);
            mThridPartyPlatform.onRestart(activity);
        } else {
            mDefaultPlatform.onRestart(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (isRepackage) {
            mDefaultPlatform.onNewIntent(intent);
            mThridPartyPlatform.onNewIntent(intent);
        } else {
            mDefaultPlatform.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isRepackage) {
            mDefaultPlatform.onActivityResult(requestCode, resultCode, data);
            mThridPartyPlatform.onActivityResult(requestCode, resultCode, data);
        } else {
            mDefaultPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ================ 生命周期Over ===================//
    public void valrovanOpenWeb(final Activity activity, final String url) {
        if (isRepackage) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reports the customer-service visit with the role creation time, or -1 when
                    // no role has been set.
                    ReportManager.getInstance().reportWebCustomService(activity, (mGameRole == null) ? -1 : mGameRole.getRoleCTime());
                    // Without an init result, acquireAuth is 0 and the URL opens unchanged.
                    int acquireAuth = FusionSdkContext.initResult == null ? 0 : FusionSdkContext.initResult.getAcquire_auth();
                    // Auto-login needs acquire_auth 1 from the server, a login result carrying an
                    // openid, and a login that OAuthApi does not mark as third-party.
                    if (acquireAuth == 1 && FusionSdkContext.loginResult != null && FusionSdkContext.loginResult.openid != null && !OAuthApi.isThridLogin()) {
                        Logger.log(TAG, "open_id:" + FusionSdkContext.loginResult.openid);
                        Logger.log(TAG, "url:" + url);
                        // Exchanges the openid and target URL for a server-made URL; on success
                        // that URL opens, and on error a toast shows and the original URL opens
                        // instead.
                        new LoginApi(activity).redirectUrl(FusionSdkContext.loginResult.openid, url, new LoginListener<RediretUrlResponse>() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(RediretUrlResponse bean) {
                                FloatWebViewActivity.start(activity, bean.data.getUrl());
                            }

                            @Override
                            public void onError(ValroVanException e) {
                                Toast.makeText(activity, ApiConfig.StringRes.autoLoginFail, Toast.LENGTH_SHORT).show();
                                FloatWebViewActivity.start(activity, url);
                            }
                        });
                    } else {
                        Logger.log(TAG, "url:" + url);
                        FloatWebViewActivity.start(activity, url);
                    }
                }
            });
        } else {
            // Without repackaging there is no report or auto-login: the URL opens as given.
            FloatWebViewActivity.start(activity, url);
        }
    }

    /**
     * 动态调用紧急接口方法  cp方只能调用根据方法名识别后的方法
     *
     * @param methodName 方法名
     * @param json       方法需要的json数据
     */
    public Object valroVanInvokeMethod(Activity activity, String methodName, String json) {
        // Stays null when the plugin throws, because the exception is only printed.
        Object result = null;
        // 获取渠道的方法
        if ("getChannelLabel".equals(methodName)) {
            result = getChannelLabel(activity);
        } else {
            try {
                result = isRepackage ? mThridPartyPlatform.onExtra(activity, methodName, json) : mDefaultPlatform.onExtra(activity, methodName, json);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return result;
    }


    /**
     * 登陆等初始化响应监听器
     */
    class OnInitResponseListener implements LoginListener<InitResult> {
        /**
         * Wraps the caller's init listener for one repackaged init round and turns the server
         * result into one or two plugin inits.
         */
        Activity activity;

        CallbackHandler.OnInitListener initListener;

        /**
         * The finish flags belong to this listener and track one init round. The outer Succ and
         * NeedInit flags persist across rounds and drive valroVanLogin.
         */
        volatile boolean mValroVanInitFinish = false;
        volatile boolean mThridPartInitFinish = false;
        int mErrorCode;
        String mErrorMsg;

        public OnInitResponseListener(Activity activity, CallbackHandler.OnInitListener listener) {
            this.activity = activity;
            this.initListener = listener;
        }

        @Override
        public void onStart() {

        }

        /**
         * A failed server init changes no flags, so the next login call asks for init again.
         */
        @Override
        public void onError(ValroVanException e) {
            if (initListener != null) {
                initListener.onFailure(e.getErrorCode(), e.getMessage());
            }
        }

        @Override
        public void onComplete(InitResult bean) {

            // Init has three shapes, keyed on the server flags. With neither login nor pay open,
            // only the default platform initialises and the third-party side is marked finished up
            // front. With both open, only the third party initialises and the default side is
            // marked finished. With exactly one open, both initialise, and success is reported
            // once both sides have finished and succeeded.
            if (!bean.isOpenLogin() || !bean.isOpenPay()) {
                if (!bean.isOpenLogin() && !bean.isOpenPay()) {
                    mThridPartInitSucc = true;
                    mThridPartInitFinish = true;
                    mThridPartyNeedInit = false;
                }
                // The primary plugin gets the properties as loaded from assets, with no app id or
                // key from the caller.
                mDefaultPlatform.init(activity, mParamProperties, new CallbackHandler.OnInitListener() {

                    @Override
                    public void onSuccess() {
                        // Success is passed on only when both Finish flags and both Succ flags are
                        // true. In the exactly-one case, if the primary side finishes first, the
                        // third-party Finish flag is still false and nothing fires; the
                        // third-party success then fires onSuccess.
                        mValroVanInitFinish = mValroVanInitSucc = true;
                        mValroVanNeedInit = false;
                        if (mValroVanInitFinish && mThridPartInitFinish && mValroVanInitSucc && mThridPartInitSucc && initListener != null) {
                            initListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Finish is set but Succ stays false, so a later success on the other side
                        // cannot fire onSuccess, and NeedInit stays true so the next login
                        // retries. Each side passes its own failure on, so the caller can get
                        // onFailure twice in one round.
                        mValroVanInitFinish = true;
                        mValroVanInitSucc = false;
                        if (initListener != null) {
                            initListener.onFailure(errorCode, msg);
                        }
                    }
                });
            }
            if (bean.isOpenLogin() || bean.isOpenPay()) {
                if (bean.isOpenLogin() && bean.isOpenPay()) {
                    // These flags are set before the third-party init starts so its success
                    // callback sees mValroVanInitFinish already true. They also keep valroVanLogin from
                    // asking for a default-platform init that was skipped.
                    mValroVanInitSucc = true;
                    mValroVanInitFinish = true;
                    mValroVanNeedInit = false;
                }
                mThridPartyPlatform.init(activity, mParamProperties, new CallbackHandler.OnInitListener() {
                    @Override
                    public void onSuccess() {
                        // Mirrors the primary-side callback: success fires only when the primary
                        // side is already finished and successful as well.
                        mThridPartInitFinish = mThridPartInitSucc = true;
                        mThridPartyNeedInit = false;
                        if (mValroVanInitFinish && mThridPartInitFinish && mValroVanInitSucc && mThridPartInitSucc && initListener != null) {
                            initListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        mThridPartInitFinish = true;
                        mThridPartInitSucc = false;
                        if (initListener != null) {
                            initListener.onFailure(errorCode, msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 构建订单号的响应监听器
     */
    class OnOrderResponseListener implements LoginListener<OrderResponse> {
        /**
         * Holds the original charge arguments until the server order arrives, so the cp_ fields
         * match what the game passed.
         */
        Context context;
        CallbackHandler.OnChargeListener onChargeListener;
        String orderId;
        String goodName;
        long amount;
        String serverNo;
        String roleName;
        String rolelevel;
        boolean isFixed;
        String extension;

        public OnOrderResponseListener(Context context, String orderId, String goodName, long amount, String serverNo, String roleName,
                                       String rolelevel, boolean isFixed, String extension, CallbackHandler.OnChargeListener onChargeListener) {
            this.context = context;
            this.orderId = orderId;
            this.goodName = goodName;
            this.amount = amount;
            this.serverNo = serverNo;
            this.roleName = roleName;
            this.rolelevel = rolelevel;
            this.isFixed = isFixed;
            this.extension = extension;
            this.onChargeListener = onChargeListener;
        }

        @Override
        public void onStart() {

        }


        @Override
        public void onComplete(OrderResponse bean) {

            // The server's order data is changed in place; unlike the local order, extension goes
            // under "cp_extension".
            JsonObject orderResPOJO = bean.getData();

            orderResPOJO.addProperty("cp_orderId", orderId == null ? "" : orderId);
            orderResPOJO.addProperty("cp_goodName", goodName == null ? "" : goodName);
            orderResPOJO.addProperty("cp_amount", amount);
            orderResPOJO.addProperty("cp_serverNo", serverNo == null ? "" : serverNo);
            orderResPOJO.addProperty("cp_roleName", roleName == null ? "" : roleName);
            orderResPOJO.addProperty("cp_rolelevel", rolelevel == null ? "" : rolelevel);
            orderResPOJO.addProperty("cp_isFixed", isFixed);
            orderResPOJO.addProperty("cp_extension", extension == null ? "" : extension);

            // check_pay "1" routes payment to the third-party plugin, and any other value routes
            // it to the primary plugin.
            boolean chargeCheck = "1".equals(orderResPOJO.get("check_pay").getAsString());
            // The third-party plugin was initialised during init when login or pay was open, so it
            // can pay at once.
            if (chargeCheck && (FusionSdkContext.initResult.isOpenLogin() || FusionSdkContext.initResult.isOpenPay())) {//使用第三方充值
                Logger.log(ValroVanSdk.TAG, "mThridPartyPlatform.charge");
                mThridPartyPlatform.pay(context, orderResPOJO, onChargeListener);
            } else if (chargeCheck && !FusionSdkContext.initResult.isOpenLogin() && !FusionSdkContext.initResult.isOpenPay()) {//打开充值界面时需要初始化
                Logger.log(ValroVanSdk.TAG, "mThridPartyPlatform.init and charge");
                // The cast holds because this listener is only created from valroVanCharge's Activity
                // branch.
                mThridPartyPlatform.init((Activity) context, mParamProperties, new CallbackHandler.OnInitListener() {
                    @Override
                    public void onSuccess() {
                        mThridPartInitSucc = true;
                        mThridPartyNeedInit = false;
                        mThridPartyPlatform.pay(context, orderResPOJO, onChargeListener);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (onChargeListener != null) {
                            onChargeListener.onFailure(errorCode, msg);
                        }
                    }
                });
            } else if (!chargeCheck && (!FusionSdkContext.initResult.isOpenLogin() || !FusionSdkContext.initResult.isOpenPay())) {//使用乐牛的充值
                Logger.log(ValroVanSdk.TAG, "mValroVanPlatform.charge");
                mDefaultPlatform.pay(context, orderResPOJO, onChargeListener);
            } else if (!chargeCheck && FusionSdkContext.initResult.isOpenLogin() && FusionSdkContext.initResult.isOpenPay()) {//打开充值界面时需要初始化
                Logger.log(ValroVanSdk.TAG, "mValroVanPlatform.init and charge");
                mDefaultPlatform.init((Activity) context, mParamProperties, new CallbackHandler.OnInitListener() {
                    @Override
                    public void onSuccess() {
                        mValroVanInitSucc = true;
                        mValroVanNeedInit = false;
                        mDefaultPlatform.pay(context, orderResPOJO, onChargeListener);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (onChargeListener != null) {
                            onChargeListener.onFailure(errorCode, msg);
                        }
                    }
                });
            } else {//不能识别打开哪个渠道
                // Falls back to a -103 failure with the no-payment message.
                Logger.log(ValroVanSdk.TAG, ApiConfig.StringRes.noPayment);
                if (onChargeListener != null) {
                    onChargeListener.onFailure(-103, ApiConfig.StringRes.noPayment);
                }
            }

        }

        @Override
        public void onError(ValroVanException e) {
            // A failed order request ends the charge with the exception's error code and message.
            if (onChargeListener != null) {
                onChargeListener.onFailure(e.getErrorCode(), e.getMessage());
            }
        }

    }


    /**
     * Created by setRoleData for type "3" roles; each heartbeat callback resubmits the stored role
     * to the third-party plugin and skips a null role.
     */
    class OnHeartbeatListener implements HeartbeatManager.OnHeartbeatCallListener {

        Context context;
        GameRoleBean valroVanRoleInfo;

        public OnHeartbeatListener(Context context, GameRoleBean valroVanRoleInfo) {
            this.context = context;
            this.valroVanRoleInfo = valroVanRoleInfo;
        }

        @Override
        public void heartbeatCallGameSetTime(long time) {
            if (valroVanRoleInfo != null) {
                mThridPartyPlatform.submitRoleInfo(context, valroVanRoleInfo);
            }
        }
    }

}
