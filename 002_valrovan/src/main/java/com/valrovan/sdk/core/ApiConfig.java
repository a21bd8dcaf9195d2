/*
 * Holds the SDK's static configuration: a table of API server lists keyed by short host codes, and
 * the localized strings shown to users. The static block fills serverMap once, when the class
 * loads. ApiServers.getServers picks one list from that table by FusionSdkContext.host on its
 * first call and keeps it. StringRes.init must run with a Context before any StringRes field or
 * sdkVersion is read, because all of them stay null until then. Other SDK classes read these
 * public statics directly: login requests take sdkVersion, and failure paths show StringRes texts
 * such as orderFail and updateCheckFail.
 */
package com.valrovan.sdk.core;

import android.content.Context;
import android.content.res.Resources;

import com.valrovan.sdk.util.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**sdk接口服务器地址与文字资源
 */
public class ApiConfig {

    /** sdk版本号*/
    public static String sdkVersion;

    public static boolean debugEnabled = true;


    /**
     * Maps a host code to its ordered server list. It is private and written only by the static
     * block below, and getServers hands out the stored list object itself, so any change a caller
     * makes to that list is seen by every later caller.
     */
    private static final Map<String,List<ApiServers.ServerAddress>> serverMap = new HashMap<String,List<ApiServers.ServerAddress>>();

    static{
        // Every ServerAddress here gets a timeout value of 15. The "cn" list pairs each domain
        // URL, which has an empty backupHost, with an IP-based URL whose backupHost names that
        // same domain, matching the field doc on backupHost.
        List<ApiServers.ServerAddress> servers = new ArrayList<ApiServers.ServerAddress>();
        servers.add(new ApiServers.ServerAddress("https://api1.cn-sdk.example", 15,""));
        servers.add(new ApiServers.ServerAddress("https://203.0.113.10", 15,"api1.cn-sdk.example"));
        servers.add(new ApiServers.ServerAddress("https://api2.cn-sdk.example", 15,""));
        servers.add(new ApiServers.ServerAddress("https://203.0.113.11", 15,"api2.cn-sdk.example"));
        // The "cn" list is also what selectServers falls back to for any host code that is not a
        // key here, including a null host.
        serverMap.put("cn", servers);

        servers = new ArrayList<ApiServers.ServerAddress>();
        // Each of the remaining lists repeats one URL three times, so every entry in such a list
        // points at the same endpoint.
        servers.add(new ApiServers.ServerAddress("https://api.xm-sdk.example", 15,""));
        servers.add(new ApiServers.ServerAddress("https://api.xm-sdk.example", 15,""));
        servers.add(new ApiServers.ServerAddress("https://api.xm-sdk.example", 15,""));
        serverMap.put("xm", servers);

        servers = new ArrayList<ApiServers.ServerAddress>();
        servers.add(new ApiServers.ServerAddress("https://api.tw-sdk.example", 15,""));
        servers.add(new ApiServers.ServerAddress("https://api.tw-sdk.example", 15,""));
        servers.add(new ApiServers.ServerAddress("https://api.tw-sdk.example", 15,""));
        serverMap.put("tw", servers);

        servers = new ArrayList<ApiServers.ServerAddress>();
        servers.add(new ApiServers.ServerAddress("https://api.xmen-sdk.example", 15,""));
        servers.add(new ApiServers.ServerAddress("https://api.xmen-sdk.example", 15,""));
        servers.add(new ApiServers.ServerAddress("https://api.xmen-sdk.example", 15,""));
        serverMap.put("xmen", servers);

        servers = new ArrayList<ApiServers.ServerAddress>();
        servers.add(new ApiServers.ServerAddress("https://api.yn-sdk.example", 15,""));
        servers.add(new ApiServers.ServerAddress("https://api.yn-sdk.example", 15,""));
        servers.add(new ApiServers.ServerAddress("https://api.yn-sdk.example", 15,""));
        serverMap.put("yn", servers);

    }


    /**
     * 字符集合类
     */
    public final static class StringRes {

        /**
         * Every field from here down stays null until init runs; init then fills each one from the
         * string resource of the matching name.
         */
        public static String loading;
        public static String orderFail;
        public static String platformInitFail;
        public static String platformLoginFail;
        public static String platformPayFail;
        public static String defaultAppName;
        public static String updateCheckFail;
        public static String updateVerifyFail;
        public static String updatePatching;
        public static String updatePatchFail;
        public static String initNoAppSecret;
        public static String initNoAppSecretTips;
        public static String initNoAppId;
        public static String initNoAppIdTips;
        public static String initNoAd;
        public static String initNoAdTips;
        public static String initNoAdVersion;
        public static String initNoAdVersionTips;
        public static String forceUpdate;
        public static String globalNotice;
        public static String payRequestFail;
        public static String autoLoginFail;
        public static String noPayment;

        // for net work assets start
        public static String httpError;
        public static String httpParseError;
        public static String httpCancel;
        public static String httpJsonError;
        public static String httpUnknownError;
        public static String httpDownloadError;
        public static String httpStatusError;
        public static String httpConnectError;
        public static String httpServerError;
        public static String httpTipsTitle;
        public static String httpTipsMessage;
        public static String httpTipsRetry;
        public static String httpTipsCancel;
        // for net work assets end

        // for mcrypt assets start
        public static String mcryptNullError;
        public static String mcryptEncryptError;
        public static String mcryptDecryptError;
        // for mcrypt assets end

        private static ResourceManager resourceHelper;
        /**
         * Resources taken from ResourceManager.getPatchResources; loadString pairs them with
         * resourceHelper's identifier lookup.
         */
        private static Resources resources;

        /** 初始化语言资源 */
        public static void init(Context context){
            // Order matters: updateLocale runs before getPatchResources is fetched. Both
            // resourceHelper and resources must be set before the first loadString call, because
            // loadString reads them.
            resourceHelper = ResourceManager.getInstance(context);
            resourceHelper.updateLocale();
            resources = resourceHelper.getPatchResources();

            // The outer class's sdkVersion is also filled here, which is why it reads as null
            // before the first init call.
            sdkVersion = loadString("lnfusion_version");

            loading = loadString("lnfusion_loading");
            orderFail = loadString("lnfusion_order_fail");
            platformInitFail = loadString("lnfusion_platform_init_fail");
            platformLoginFail = loadString("lnfusion_platform_login_fail");
            platformPayFail = loadString("lnfusion_platform_pay_fail");
            defaultAppName = loadString("lnfusion_default_appname");
            updateCheckFail = loadString("lnfusion_update_check_fail");
            updateVerifyFail = loadString("lnfusion_update_verify_fail");
            updatePatching = loadString("lnfusion_update_patching");
            updatePatchFail = loadString("lnfusion_update_patch_fail");
            initNoAppSecret = loadString("lnfusion_init_no_appsecret");
            initNoAppSecretTips = loadString("lnfusion_init_no_appsecret_tips");
            initNoAppId = loadString("lnfusion_init_no_appid");
            initNoAppIdTips = loadString("lnfusion_init_no_appid_tips");
            initNoAd = loadString("lnfusion_init_no_ad");
            initNoAdTips = loadString("lnfusion_init_no_ad_tips");
            initNoAdVersion = loadString("lnfusion_init_no_adversion");
            initNoAdVersionTips = loadString("lnfusion_init_no_adversion_tips");
            forceUpdate = loadString("lnfusion_force_update");
            globalNotice = loadString("lnfusion_global_notice");
            payRequestFail = loadString("lnfusion_pay_request_fail");
            autoLoginFail = loadString("lnfusion_auto_login_fail");
            noPayment = loadString("lnfusion_no_payment");


            // for net work assets start
            httpError = loadString("lnsdk_http_error");
            httpParseError = loadString("lnsdk_http_parse_error");
            httpCancel = loadString("lnsdk_http_cancel");
            httpJsonError = loadString("lnsdk_http_json_error");
            httpUnknownError = loadString("lnsdk_http_unknow_error");
            httpDownloadError = loadString("lnsdk_http_download_error");
            httpStatusError = loadString("lnsdk_http_status_error");
            httpConnectError = loadString("lnsdk_http_connect_error");
            httpServerError = loadString("lnsdk_http_server_error");
            httpTipsTitle = loadString("lnsdk_http_tips_title");
            httpTipsMessage = loadString("lnsdk_http_tips_message");
            httpTipsRetry = loadString("lnsdk_http_tips_retry");
            httpTipsCancel = loadString("lnsdk_http_tips_cancel");
            // for net work assets end

            // for mcrypt assets start
            mcryptNullError = loadString("lnsdk_mcrypt_null_error");
            mcryptEncryptError = loadString("lnsdk_mcrypt_encrypt_error");
            mcryptDecryptError = loadString("lnsdk_mcrypt_decrypt_error");
            // for mcrypt assets end
        }

        /**
         * Turns a resource name into an id through resourceHelper, then reads the text for that id
         * from resources.
         */
        private static String loadString(String name){
            return resources.getString(resourceHelper.getIdentifierString(name));
        }
    }


    /**
     * Chooses and caches the server list for the current host code.
     */
    public final static class ApiServers{

        /**
         * Cached on the first getServers call. A later change to FusionSdkContext.host does not
         * switch the list.
         */
        private static List<ServerAddress> servers;
        /**
         * Example: host "tw" selects the "tw" list, while a code with no entry, such as "jp",
         * selects the "cn" list. Because "cn" is always present, servers is non-null after this
         * runs.
         */
        private static void selectServers(){
            if (serverMap.containsKey(FusionSdkContext.host)){
                servers = serverMap.get(FusionSdkContext.host);
            }else{
                servers = serverMap.get("cn");
            }
        }

        /**获取接口服务器地址*/
        public static List<ServerAddress> getServers(){
            // FusionSdkContext.host must already be set at the first call, because the list is
            // chosen only once.
            if (servers == null){
                selectServers();
            }
            return servers;
        }

        /**
         * Plain holder with public mutable fields. In the table above, an empty backupHost marks
         * an entry whose url is already a domain.
         */
        public static class ServerAddress{
            public ServerAddress(String url, int timeout, String backupHost) {
                this.url = url;
                this.timeout = timeout;
                this.backupHost = backupHost;
            }
            /** 服务器地址*/
            public String url;
            /** 连接超时时间*/
            public int timeout;
            /** IP地址对应的域名*/
            public String backupHost;
        }
    }

}
