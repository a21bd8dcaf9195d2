/*
 * Base class for each channel plugin. Subclasses supply init, channel login, charging, role
 * submission, lifecycle hooks and exit, while this class builds and sends the aggregated login
 * request. login(Activity, String...) calls doLogin, which wraps the given listener in a
 * LoginCallback and runs an OkHttpAsyncTask on the LoginRequest from buildLoginRequest. That
 * request combines the subclass's buildLoginInfo JSON with values from FusionSdkContext,
 * DeviceInfo and ApiConfig. pay wraps the subclass's charge and turns any exception into a
 * listener failure.
 */
package com.valrovan.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.ln.JsonObject;
import com.valrovan.sdk.dto.LoginRequest;
import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.util.DeviceInfo;
import com.valrovan.sdk.vo.GameRoleBean;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合SDK基础类
 */
public abstract class SdkPlugin {

    /**
     * 初始化SDK
     * @param extras 额外数据
     */
    public abstract void init(Activity context, Properties extras, final CallbackHandler.OnInitListener listener);

    /**
     * SDK账号登录
     * @param param 登录参数
     */
    public void login(Activity context, String... param){
        // Shows the loading UI and passes no listener, so only CallbackHandler hears the outcome,
        // through LoginCallback.
        doLogin(context, true, null, param);
    }

    protected void doLogin(Activity context, boolean showLoading, LoginListener<LoginResponse> listener, String... param){
        OkHttpAsyncTask<LoginResponse> task = new OkHttpAsyncTask<LoginResponse>(new LoginCallback(this, listener), LoginResponse.class, context, showLoading);
        // The same flag controls whether the task can be cancelled, so a login without the loading
        // UI cannot be cancelled either.
        task.setCancelAble(showLoading);
        task.execute(buildLoginRequest(context, param));
    }

    /**打包登录请求数据*/
    protected LoginRequest buildLoginRequest(Context context, String... param){
        JSONObject json = null;
        try {
            json = buildLoginInfo(param);
        } catch (JSONException e1) {
            e1.printStackTrace();
            json = new JSONObject();
        }

        LoginRequest loginRequest = new LoginRequest();
        // FusionSdkContext.initResult must be non-null here. ApiConfig.sdkVersion is null unless
        // StringRes.init has already run.
        loginRequest.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        loginRequest.setApiUrl("/sdk/user/login");
        loginRequest.setAppsecret(FusionSdkContext.fusionAppKey);
        loginRequest.setInfo(json.toString());
        loginRequest.setNetwork(DeviceInfo.getNetworkType(context));
        // time is the current epoch time in milliseconds, written as a decimal string.
        loginRequest.setTime(String.valueOf(System.currentTimeMillis()));
        loginRequest.setVersion(ApiConfig.sdkVersion);
        loginRequest.setVer(FusionSdkContext.verGame);
        return loginRequest;
    }

    /**获取子SDK登录信息的json，作为登录请求的info*/
    protected abstract JSONObject buildLoginInfo(String... params) throws JSONException;

    /**充值*/
    public void pay(Context context, JsonObject payload, CallbackHandler.OnChargeListener listener){
        try{
            charge(context, payload, listener);
        }catch(Exception e){
            // Every exception from charge, runtime ones included, ends up here. The listener
            // receives code -203 with the localized order-failure text, and with no listener the
            // failure is dropped.
            if(listener!=null){
                listener.onFailure(-203, ApiConfig.StringRes.orderFail);
                e.printStackTrace();
            }
        }
    }

    /**子SDK充值实现*/
    protected abstract void charge(Context context, JsonObject payload, CallbackHandler.OnChargeListener listener);

    /**提交游戏角色数据*/
    public abstract void submitRoleInfo(Context context, GameRoleBean roleBean);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    /**SDK账号登录（渠道的登录界面）*/
    public abstract void login(Activity context);

    /**注销*/
    public abstract void logout(Activity context);

    public abstract void onCreate(Activity context);

    public abstract void onStart(Activity context);

    public abstract void onResume(Activity context);

    public abstract void onPause(Activity context);

    public abstract void onStop(Activity context);

    public abstract void onDestroy(Activity context);

    public abstract void onRestart(Activity context);

    public abstract void exit(Activity context, CallbackHandler.OnExitListener listener);

    /**传递额外参数数据*/
    public Object onExtra(Activity context, String requestKey, String requestData){
        // Default for plugins that handle no extra requests: returns null for every key.
        return null;
    }
}
