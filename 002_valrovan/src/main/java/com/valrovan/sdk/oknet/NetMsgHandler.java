/*
 * Turns caller arguments and global FusionSdkContext state into typed request objects, with one
 * static builder per server endpoint, and performs no network I/O itself. createInitRequest is the
 * only builder that sends appid and device details, which it gathers through DeviceInfo. The other
 * builders attach the access token returned by init. A caller passes the result on, for example to
 * OkHttpAsyncTask.execute, which posts it. The time field is stamped when a builder runs, so a
 * request built early and sent later carries its build time rather than its send time.
 */
package com.valrovan.sdk.oknet;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.CheckDiffUpdateRequest;
import com.valrovan.sdk.dto.CheckOpenRequest;
import com.valrovan.sdk.dto.CheckUpdateRequest;
import com.valrovan.sdk.dto.CollectRoleRequest;
import com.valrovan.sdk.dto.InitRequest;
import com.valrovan.sdk.dto.OrderRequest;
import com.valrovan.sdk.dto.RediretUrlRequest;
import com.valrovan.sdk.dto.ReportBugRequest;
import com.valrovan.sdk.dto.UploadOnlineRequest;
import com.valrovan.sdk.util.DeviceInfo;
import com.valrovan.sdk.util.TextUtil;

/**
 * Builds the request DTO for each server endpoint. Every request carries appsecret, an endpoint
 * path and a millisecond timestamp as a string. All builders except createInitRequest read
 * the init result's access token, so the fusion init must have answered when they are called.
 */
public class NetMsgHandler {

    private static final String TAG = NetMsgHandler.class.getSimpleName();

    /**
     * Fixed device-type value; only the init and bug-report requests send it.
     */
    private static final String ANDROID_DEVICE = "1";

    /**
     * Fills the init request from static SDK settings and live device queries. Screen is sent as
     * width*height, so a 1080 by 1920 display gives "1080*1920". The idfa, idfv, other, systeminfo
     * and udid fields are always sent as empty strings. ver carries the game version and adver
     * carries the fusion version.
     */
    public static BaseRequest createInitRequest(Context context) {
        InitRequest request = new InitRequest();
        request.setApiUrl("/sdk/app/initialize");
        request.setAppid(FusionSdkContext.fusionAppId);
        request.setAppsecret(FusionSdkContext.fusionAppKey);

        request.setDevice(ANDROID_DEVICE);
        request.setIdfa("");
        request.setIdfv("");
        request.setImei(DeviceInfo.getImei(context));
        request.setImsi(DeviceInfo.getImsi(context));
        request.setMac(DeviceInfo.getMac(context));
        request.setModel(DeviceInfo.getModel(context));

        request.setNetwork(DeviceInfo.getNetworkType(context));

        request.setOther("");
        request.setScreen(DeviceInfo.getScreenWidth(context) + "*" + DeviceInfo.getScreenHeight(context));
        request.setSdkver(ApiConfig.sdkVersion);
        request.setSerial(DeviceInfo.getSerial(context));
        request.setSysname(DeviceInfo.getSysName(context));
        request.setSysteminfo("");

        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setUdid("");
        request.setUuid(DeviceInfo.getUuid(context));
        request.setVersion(DeviceInfo.getVersion(context));
        request.setVer(FusionSdkContext.verGame);
        request.setAdver(FusionSdkContext.fusionVer);
        // defaultChannelVersion is used when verChannel is null, empty or starts with "null".
        // A "null" prefix would come, for example, from concatenating a null value.
        String channelVersion = FusionSdkContext.defaultChannelVersion;
        // For example, verChannel "2.1" is sent as-is, while "null1.0" or "" falls back to
        // defaultChannelVersion.
        if (!TextUtil.isEmpty(FusionSdkContext.verChannel) && !FusionSdkContext.verChannel.startsWith("null")) {
            channelVersion = FusionSdkContext.verChannel;
        }
        // The package name is read from the passed context, so a context from another package
        // would report that package.
        request.setChannel_version(channelVersion);
        request.setPackage_name(context.getPackageName());

        return request;
    }

    /**
     * Identical to createPayCheckRequest apart from the endpoint path; both carry only token and
     * timestamp.
     */
    public static BaseRequest createLoginCheckRequest() {
        CheckOpenRequest request = new CheckOpenRequest();
        request.setApiUrl("/sdk/user/check");
        request.setAppsecret(FusionSdkContext.fusionAppKey);
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setTime(String.valueOf(System.currentTimeMillis()));
        return request;
    }

    /**
     * Same shape as createLoginCheckRequest, built separately so each endpoint has its own
     * request.
     */
    public static BaseRequest createPayCheckRequest() {
        CheckOpenRequest request = new CheckOpenRequest();
        request.setApiUrl("/sdk/pay/check");
        request.setAppsecret(FusionSdkContext.fusionAppKey);
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setTime(String.valueOf(System.currentTimeMillis()));
        return request;
    }

    /**
     * The numeric arguments become decimal strings, so seconds 300 and type 2 are sent as "300"
     * and "2". This builder also sends the game version, which the role-collect request does not.
     */
    public static BaseRequest createUploadOnlineRequest(String roleId, String serverId, final long seconds, final int type) {
        UploadOnlineRequest request = new UploadOnlineRequest();
        request.setApiUrl("/sdk/user/online");
        request.setAppsecret(FusionSdkContext.fusionAppKey);
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setVer(FusionSdkContext.verGame);

        request.setRoleid(roleId);
        request.setServer_id(serverId);
        request.setSeconds(String.valueOf(seconds));
        request.setType(String.valueOf(type));

        return request;
    }

    /**
     * All twelve role fields are passed through unchanged as strings. No conversion or validation
     * happens here, so a null argument is stored as null.
     */
    public static BaseRequest createCollectRoleRequest(String balance, String channel, String level, String mount, String partyname, String roleid, String rolename, String server_id, String sex, String sword, String type, String vip) {
        CollectRoleRequest request = new CollectRoleRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("/sdk/role/collect");
        request.setAppsecret(FusionSdkContext.fusionAppKey);

        request.setBalance(balance);
        request.setChannel(channel);
        request.setLevel(level);
        request.setMount(mount);
        request.setPartyname(partyname);
        request.setRoleid(roleid);
        request.setRolename(rolename);
        request.setServer_id(server_id);
        request.setSex(sex);
        request.setSword(sword);
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setType(type);
        request.setVip(vip);

        return request;
    }

    /**
     * The target url is stored exactly as given, without encoding.
     */
    public static BaseRequest createRedirectUrlRequest(String url) {
        RediretUrlRequest request = new RediretUrlRequest();
        request.setApiUrl("/sdk/user/redirect");
        request.setAppsecret(FusionSdkContext.fusionAppKey);

        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setUrl(url);
        return request;
    }

    /**
     * accident_time, network and content are stored as passed. Only the device type and SDK
     * version are added from constants.
     */
    public static BaseRequest createReportBugRequest(Context context, String accident_time, String network, String content) {
        ReportBugRequest request = new ReportBugRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("/sdk/report/bug");
        request.setAppsecret(FusionSdkContext.fusionAppKey);

        request.setAccident_time(accident_time);
        request.setDevice(ANDROID_DEVICE);
        request.setContent(content);
        request.setNetwork(network);
        request.setSdkver(ApiConfig.sdkVersion);
        request.setTime(String.valueOf(System.currentTimeMillis()));

        return request;
    }

    /**
     * fusionVer is sent as version, and network is sent as given.
     */
    public static BaseRequest createAppUpdateCheckRequest(Context context, String network) {
        // This check sends the fusion version. createAppDiffUpdateCheckRequest instead sends the
        // app's own versionCode.
        CheckUpdateRequest request = new CheckUpdateRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("/sdk/check/update");
        request.setAppsecret(FusionSdkContext.fusionAppKey);

        request.setNetwork(network);
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setVersion(FusionSdkContext.fusionVer);

        return request;
    }

    /**
     * Reports the installed app's integer versionCode as a string, so versionCode 42 is sent as
     * "42".
     */
    public static BaseRequest createAppDiffUpdateCheckRequest(Context context) {
        CheckDiffUpdateRequest request = new CheckDiffUpdateRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("/sdk/check/diff");
        request.setAppsecret(FusionSdkContext.fusionAppKey);

        request.setTime(String.valueOf(System.currentTimeMillis()));
        try {
            // GET_CONFIGURATIONS does not affect versionCode. Any PackageInfo for this package
            // supplies it.
            int version_code = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
            request.setVersion_code(String.valueOf(version_code));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * amount fills both amount and total_fee. is_lnpay "0" is the only difference from
     * createValroVanOrderRequest.
     */
    public static OrderRequest createOrderRequest(String amount, String ext, String level, String orderid, String name, String roleId, String role, String server) {
        // The same amount string goes to both amount and total_fee, so "6.00" is sent twice.
        // roleid and role are separate arguments and are not derived from each other.
        OrderRequest request = new OrderRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("/sdk/pay/request");
        request.setAppsecret(FusionSdkContext.fusionAppKey);

        request.setAmount(amount);
        request.setExt(ext);
        request.setIs_lnpay("0");
        request.setLevel(level);
        request.setOrder_id(orderid);
        request.setOrder_name(name);
        request.setRole(role);
        request.setServer(server);
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setTotal_fee(amount);
        request.setVer(FusionSdkContext.verGame);

        request.setRoleid(roleId);

        return request;
    }

    /**
     * Builds the same order as createOrderRequest with the same eight arguments and endpoint, but
     * marks it with is_lnpay "1".
     */
    public static OrderRequest createValroVanOrderRequest(String amount, String ext, String level, String orderid, String name, String roleId, String role, String server) {
        OrderRequest request = new OrderRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("/sdk/pay/request");
        request.setAppsecret(FusionSdkContext.fusionAppKey);

        request.setAmount(amount);
        request.setExt(ext);
        request.setIs_lnpay("1");
        request.setLevel(level);
        request.setOrder_id(orderid);
        request.setOrder_name(name);
        request.setRole(role);
        request.setServer(server);
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setTotal_fee(amount);
        request.setVer(FusionSdkContext.verGame);

        request.setRoleid(roleId);

        return request;
    }

}
