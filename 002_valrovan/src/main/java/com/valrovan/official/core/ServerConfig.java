/*
 * Static configuration holding the SDK version, localized message strings and the per-region
 * server lists. StringRes.load fills every string field and the version from the patch resources
 * in one pass after refreshing the locale, so it must run before any of them is read.
 * ServerList.getServers picks a region's list from serversByRegion by AppState.host on its first
 * call and caches it. The static block fills that map with five regions, each holding three
 * addresses with a timeout of 15.
 */
package com.valrovan.official.core;

import android.content.Context;
import android.content.res.Resources;

import com.valrovan.official.util.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerConfig {

	/**
	 * SDK版本
	 */
	public static String version;
	public static boolean enabled = true;

	//------------------START 字符串 -----------------------
	public static final class StringRes {

		/**
		 * Each field is null until load runs and then holds the string resource that load pairs
		 * with it.
		 */
		public static String loadingText;

		public static String payAmountNegativeError;
		public static String payAmountInvalidError;

		public static String accountFormatError;
		public static String accountOverlongError;
		public static String passwordFormatError;
		public static String passwordInvalidError;
		public static String mobileNullError;
		public static String mobileInvalidError;
		public static String authCodeInvalidError;

		public static String emailNullError;
		public static String emailInvalidError;

		public static String userCheckOk;
		public static String userCertFail;

		public static String initNotInitError;
		public static String initNullError;

		public static String loginDisableTitle;
		public static String loginDisableMessage;
		public static String loginInitFailError;



		public static String payDisableTitle;
		public static String payDisableMessage;

		public static String bulletin;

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

		public static String mcryptNullError;
		public static String mcryptEncryptError;
		public static String mcryptDecryptError;

		private static ResourceHelper resUtil;
		private static Resources resources;

		/**
		 * A second call reloads every field, so the strings follow the locale current at that
		 * call.
		 */
		public static void load(Context context) {
			// 语言类文值加载
			resUtil = ResourceHelper.getInstance(context);
			// The locale is refreshed before the patch resources are fetched, so the strings are
			// read after that refresh.
			resUtil.updateLocale();
			resources = resUtil.getPatchResources();

			// version belongs to the outer class but is loaded here together with the strings.
			version = getResString("ln4_version");

			loadingText = getResString("ln4_loading");

			payAmountNegativeError = getResString("ln4_pay_amount_negative");
			payAmountInvalidError = getResString("ln4_pay_amount_invalid");

			accountFormatError = getResString("ln4_user_account_format");
			accountOverlongError = getResString("ln4_user_account_overlong");
			passwordFormatError = getResString("ln4_user_psw_format");
			passwordInvalidError = getResString("ln4_user_psw_invalid");
			mobileNullError = getResString("ln4_user_mobile_null");
			mobileInvalidError = getResString("ln4_user_mobile_invalid");
			authCodeInvalidError = getResString("ln4_user_authcode_invalid");
			emailNullError = getResString("ln4_user_email_null");
			emailInvalidError = getResString("ln4_user_email_invalid");

			userCheckOk = getResString("ln4_user_check_ok");
			userCertFail = getResString("ln4_user_cert_fail");

			initNotInitError = getResString("ln4_init_not_init");
			initNullError = getResString("ln4_init_null");

			loginDisableTitle = getResString("ln4_login_disable_title");
			loginDisableMessage = getResString("ln4_login_disable_message");
			loginInitFailError = getResString("ln4_login_init_fail");



			payDisableTitle = getResString("ln4_pay_disable_title");
			payDisableMessage = getResString("ln4_pay_disable_message");

			bulletin = getResString("ln4_bulletin");

			httpError = getResString("lnsdk_http_error");
			httpParseError = getResString("lnsdk_http_parse_error");
			httpCancel = getResString("lnsdk_http_cancel");
			httpJsonError = getResString("lnsdk_http_json_error");
			httpUnknownError = getResString("lnsdk_http_unknow_error");
			httpDownloadError = getResString("lnsdk_http_download_error");
			httpStatusError = getResString("lnsdk_http_status_error");
			httpConnectError = getResString("lnsdk_http_connect_error");
			httpServerError = getResString("lnsdk_http_server_error");

			httpTipsTitle = getResString("lnsdk_http_tips_title");
			httpTipsMessage = getResString("lnsdk_http_tips_message");
			httpTipsRetry = getResString("lnsdk_http_tips_retry");
			httpTipsCancel = getResString("lnsdk_http_tips_cancel");

			mcryptNullError = getResString("lnsdk_mcrypt_null_error");
			mcryptEncryptError = getResString("lnsdk_mcrypt_encrypt_error");
			mcryptDecryptError = getResString("lnsdk_mcrypt_decrypt_error");

		}

		private static String getResString(String name) {
			// Uses the resUtil and resources that load sets; before load both are null and this
			// call throws a NullPointerException.
			return resources.getString(resUtil.getStringRes(name));
		}
	}
	//------------------END 字符串-----------------------

	//------------------START 服务器列表 -----------------------
	public static final class ServerList {


		/**
		 * Holder for one server entry; the constructor stores the three values as given.
		 */
		public static class ServerAddress {
			public String url;
			public int timeout;
			public String backupHost;

			public ServerAddress(String url, int timeout,
								 String backupHost) {
				this.url = url;
				this.timeout = timeout;
				this.backupHost = backupHost;
			}
		}
		/**
		 * 服务器列表
		 */
		private static List<ServerAddress> servers;

		private static void loadServers() {
			// A host that is not a key, including null, falls back to "cn": host "tw" gives the tw
			// list, while host "jp" gives the cn list.
			if (serversByRegion.containsKey(AppState.host)) {
				servers = serversByRegion.get(AppState.host);
			} else {
				servers = serversByRegion.get("cn");
			}
		}

		/**
		 * 获取服务器列表
		 */
		public static List<ServerAddress> getServers() {
			// Loaded once; after that the cached list is returned, so later changes to
			// AppState.host are not picked up.
			if (servers == null) loadServers();
			// The list from the map itself is returned, not a copy, so a caller's changes show up
			// in later calls.
			return servers;
		}
	}

	/**
	 * 地区相关的服务器列表，key为地区缩写，如cn、tw等
	 */
	private static final Map<String, List<ServerList.ServerAddress>> serversByRegion = new HashMap<>();
	//------------------END 服务器列表-----------------------



	//------------------START 初始化列表-----------------------
	static {

		// The local variable is reused for every region, but a new ArrayList is made before each
		// put, so no two regions share a list.
		List<ServerList.ServerAddress> servers = new ArrayList<>();
		servers.add(new ServerList.ServerAddress("https://api.sdk.alpha.example", 15, ""));
		servers.add(new ServerList.ServerAddress("https://api.alpha.example", 15, ""));
		servers.add(new ServerList.ServerAddress("https://apisdk.alpha.example", 15, ""));
		serversByRegion.put("cn", servers);


		servers = new ArrayList<>();
		servers.add(new ServerList.ServerAddress("https://sdk.beta.example", 15, ""));
		servers.add(new ServerList.ServerAddress("https://sdk.beta.example", 15, ""));
		servers.add(new ServerList.ServerAddress("https://sdk.beta.example", 15, ""));
		serversByRegion.put("xm", servers);

		servers = new ArrayList<>();
		servers.add(new ServerList.ServerAddress("https://sdk401.alpha.example", 15, ""));
		servers.add(new ServerList.ServerAddress("https://sdk401.alpha.example", 15, ""));
		servers.add(new ServerList.ServerAddress("https://sdk401.alpha.example", 15, ""));
		serversByRegion.put("tw", servers);

		servers = new ArrayList<>();
		servers.add(new ServerList.ServerAddress("https://sdk401.beta.example", 15, ""));
		servers.add(new ServerList.ServerAddress("https://sdk401.beta.example", 15, ""));
		servers.add(new ServerList.ServerAddress("https://sdk401.beta.example", 15, ""));
		serversByRegion.put("xmen", servers);

		servers = new ArrayList<>();
		servers.add(new ServerList.ServerAddress("https://sdk501.beta.example", 15, ""));
		servers.add(new ServerList.ServerAddress("https://sdk501.beta.example", 15, ""));
		servers.add(new ServerList.ServerAddress("https://sdk501.beta.example", 15, ""));
		// From here the map holds cn, xm, tw, xmen and yn; any other host ends up on cn through
		// loadServers.
		serversByRegion.put("yn", servers);

	}
	//------------------END 初始化列表-----------------------

}
