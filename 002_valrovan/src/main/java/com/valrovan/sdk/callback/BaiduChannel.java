/*
 * Connects the Baidu game SDK to the SdkPlugin contract. onCreate reads the Baidu app id and key
 * from assets/channel.properties and starts BDGameSDK.init. BaiduInitCallback stores that result
 * in sdkInitCode and sdkInitMsg, and a later init call reports it, then installs the
 * account-switch and session listeners, the ad page and analytics. Because of this, onCreate must
 * run before init. A non-null adPage marks that init has run: exit and the stop, destroy, resume
 * and pause hooks only reach the SDK once it is set. Login, payment and exit results come back
 * through BaiduLoginCallback, PayCallback and ExitCallback.
 */
package com.valrovan.sdk.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platformsdk.PayOrderInfo;
import com.google.gson.ln.JsonObject;
import com.valrovan.sdk.core.SdkPlugin;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduChannel extends SdkPlugin {
    private static final String TAG = BaiduChannel.class.getSimpleName();

    /**
     * Null until init creates it. Exit and the lifecycle hooks use this null as the sign that init
     * has not run.
     */
    private ActivityAdPage adPage;

    /**
     * Created right after adPage in init and only used under the adPage null check.
     */
    private ActivityAnalytics analytics;

    /**
     * Flipped here in logout and by SuspendWindowAccountCallback.
     */
    boolean loggedIn = false;

    /**
     * BDGameSDK.init's answer, which onCreate asks for and BaiduInitCallback records; init reports it.
     */
    int sdkInitCode = -104;
    /**
     * Paired with sdkInitCode and passed to onFailure whenever the stored code is not 0.
     */
    String sdkInitMsg = "sdk未初始化";

    @Override
    public void init(Activity activity, Properties initParams, CallbackHandler.OnInitListener initListener) {
        //关于公告栏
        BDGameSDK.getAnnouncementInfo(activity);
        // The SDK's init result is reported before the account and session listeners and adPage
        // are set up.
        if (initListener != null) {
            // Only code 0 counts as success. If init runs before BaiduInitCallback has answered,
            // the default -104 is reported as a failure.
            if (sdkInitCode == 0) {
                initListener.onSuccess();
            } else {
                initListener.onFailure(sdkInitCode, sdkInitMsg);
            }
        }
        BDGameSDK.setSuspendWindowChangeAccountListener(new SuspendWindowAccountCallback(this, activity));
        BDGameSDK.setSessionInvalidListener(new SessionInvalidCallback(this));
        // From here on adPage is non-null, which enables exit through BDGameSDK.gameExit and the
        // forwarding of stop, destroy, resume and pause.
        adPage = new ActivityAdPage(activity, new AdPageCloseListener(this));
        analytics = new ActivityAnalytics(activity);
    }

    @Override
    public void login(Activity activity) {
        // The result arrives asynchronously in BaiduLoginCallback. On success it passes the uid
        // and access token to adapter.login.
        BDGameSDK.login(new BaiduLoginCallback(this, activity));
    }

    @Override
    public void logout(Activity activity) {
        // Trace: starting from false, the flip gives true, so the Baidu logout, the logout
        // notification and the float-view close all run, and the flag is set back to false.
        // Starting from true, as SuspendWindowAccountCallback leaves it, the flip gives false and
        // nothing else happens.
        loggedIn = !loggedIn;
        if (loggedIn) {
            BDGameSDK.logout();
            CallbackHandler.onLogoutSuccess();
            loggedIn = false;
            BDGameSDK.closeFloatView(activity);
        }
    }

    @Override
    public void exit(Activity activity, CallbackHandler.OnExitListener exitListener) {
        // Before init, the game is told to exit at once through onGameExit. After init,
        // BDGameSDK.gameExit handles the exit and ExitCallback reports back.
        if (adPage != null) {
            BDGameSDK.gameExit(activity, new ExitCallback(this, exitListener, activity));
        } else if (exitListener != null) {
            exitListener.onGameExit();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        Properties prop = new Properties();
        // If channel.properties is missing or unreadable, the activity is finished but the method
        // does not return. The code below then runs with an empty prop, reads "" for both keys and
        // takes the empty-value branch.
        try {
            InputStream in = activity.getAssets().open("channel.properties");
            prop.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
        String app_id = prop.getProperty("baidu_appid", "");
        String app_key = prop.getProperty("baidu_appkey", "");
        // Both values are required. An empty one finishes the activity before BDGameSDK.init, so
        // sdkInitCode keeps its default.
        if ("".equals(app_id) || "".equals(app_key)) {
            activity.finish();
            return;
        }
        // 初始化SDK
        BDGameSDKSetting setting = new BDGameSDKSetting();
        // baidu_appid must be a decimal integer. A non-numeric value makes parseInt throw
        // NumberFormatException, which nothing here catches.
        setting.setAppID(Integer.parseInt(app_id));
        setting.setAppKey(app_key);
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        BDGameSDK.init(activity, setting, new BaiduInitCallback(this));
    }

    @Override
    public void onStop(Activity activity) {
        if (adPage != null) {
            adPage.onStop();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (adPage != null) {
            adPage.onDestroy();
        }
    }

    @Override
    public void onStart(Activity activity) {
        //do nothing
    }

    @Override
    public void onResume(Activity activity) {
        // analytics and BDGameSDK receive resume and pause only after init has set adPage, so
        // these events are dropped before init.
        if (adPage != null) {
            adPage.onResume();
            analytics.onResume();
            BDGameSDK.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (adPage != null) {
            adPage.onPause();
            analytics.onPause();
            BDGameSDK.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        //do nothing
    }

    @Override
    public void onNewIntent(Intent intent) {
        //do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //do nothing
    }

    @Override
    protected JSONObject buildLoginInfo(String... loginInfos) throws JSONException {
        JSONObject jo = new JSONObject();
        try {
            // Index 0 is the uid and index 1 is the access token, matching the order
            // BaiduLoginCallback uses. Missing entries are caught, and the returned object simply
            // lacks them.
            jo.put("uid", loginInfos[0]);
            jo.put("access_token", loginInfos[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void charge(Context context, JsonObject jsonObject, CallbackHandler.OnChargeListener chargeListener) {
        // All five keys are read without checks, so the order JSON must contain each one with a
        // value of the expected type.
        String orderId = jsonObject.get("order_id").getAsString();
        String goodName = jsonObject.get("cp_goodName").getAsString();
        long gold = jsonObject.get("gold").getAsLong();
        String ext = jsonObject.get("ext").getAsString();
        String notifyUrl = jsonObject.get("notify_url").getAsString();
        //用户id
        String cpUid = BDGameSDK.getLoginUid();
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        // 设置来源应用订单号
        payOrderInfo.setCooperatorOrderSerial(orderId);
        // 设置商品名称
        payOrderInfo.setProductName(goodName);
        // 设置支付金额,单位 分
        payOrderInfo.setTotalPriceCent(gold);
        // 设置兑换比例
        payOrderInfo.setRatio(1);
        // 设置交易扩展信息
        payOrderInfo.setExtInfo(ext);
        // 设置游戏合作方用户ID
        payOrderInfo.setCpUid(cpUid);
        // PayCallback converts the Baidu outcome for chargeListener. The notify URL from the order
        // JSON is passed through unchanged.
        BDGameSDK.pay(payOrderInfo, notifyUrl, new PayCallback(this, chargeListener));
    }

    @Override
    public void submitRoleInfo(Context context, GameRoleBean gameRoleBean) {
        //do nothing
    }
}
