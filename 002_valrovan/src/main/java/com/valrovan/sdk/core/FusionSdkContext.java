/*
 * Keeps the aggregation SDK's process-wide state in static fields: values from the two properties
 * files, the current game Activity, and the results of init, login and update checks. Any code can
 * read or overwrite them. isInitialized reports readiness only through initResult being set, so
 * clearing that field makes the SDK look uninitialized again.
 */
package com.valrovan.sdk.core;

import android.app.Activity;

import com.valrovan.sdk.dto.CheckDiffUpdateResponse;
import com.valrovan.sdk.dto.CheckUpdateResponse;
import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.vo.InitResult;

/**
 * 聚合SDK运行时状态：配置（channel.properties、ln_version.properties）、初始化结果与登录结果
 */
public class FusionSdkContext {

    /** 当前游戏Activity */
    public static Activity activity;

    // channel.properties
    /** 服务器区域：cn、xm、tw、xmen、yn */
    public static String host;
    public static String lang;
    public static String sourceLang;
    public static String channel;
    /** 广告（推广）包标识 */
    public static String source;
    public static String fusionAppKey;
    public static String fusionAppId;
    public static String fusionVer;
    public static String fusionAdVer;

    // ln_version.properties
    public static String verGame;
    public static String verFusion;
    public static String verOfficial;
    public static String verPush;
    public static String verChannel;
    public static String packageTime;
    public static String patchTime;

    /** 渠道版本为空时使用的默认值 */
    public static String defaultChannelVersion = "";
    /** 下单时的附加参数 */
    public static String chargeExtra;

    /** 初始化结果，同时是会话（access_token） */
    public static InitResult initResult;
    public static LoginResponse.Data loginResult;
    public static String unionUid;

    public static CheckUpdateResponse updateResponse;
    public static CheckDiffUpdateResponse diffUpdateResponse;

    public static boolean isInitialized() {
        return initResult != null;
    }
}
