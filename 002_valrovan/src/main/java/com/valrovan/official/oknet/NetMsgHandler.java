/*
 * Builds the form requests for each official server endpoint. Every builder starts from create,
 * which sets the API path and adds appid and access_token, then chains more put calls onto the
 * returned BaseRequest. Values come from the arguments, from device properties, or from shared
 * state in AppState: appInfo for app credentials, initialResult for the token and userBean for the
 * signed-in account.
 */
package com.valrovan.official.oknet;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.valrovan.official.core.AppState;
import com.valrovan.official.core.ServerConfig;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.official.vo.UserBean;

/**
 * 构建官方服务器各接口的请求。除初始化外，都带上初始化得到的 access_token。
 */
public class NetMsgHandler {

	/**
	 * AppState.initialResult must be set, because its access_token is read directly; a null
	 * AppState.appInfo only makes appid an empty string. The init request is built through here
	 * too, so it also carries access_token.
	 */
	private static BaseRequest create(String apiUrl) {
		BaseRequest request = new BaseRequest(apiUrl);
		request.put("appid", AppState.appInfo == null ? "" : AppState.appInfo.getAppId());
		request.put("access_token", AppState.initialResult.access_token);
		return request;
	}

	/**
	 * Adds the app secret and ad version from AppState.appInfo (empty strings when it is null),
	 * plus the SDK version, the device model and the caller's package name.
	 */
	public static BaseRequest createInitRequest(Context context) {
		return create("/official/app/initialize")
				.put("appsecret", AppState.appInfo == null ? "" : AppState.appInfo.getAppSeceret())
				.put("adver", AppState.appInfo == null ? "" : AppState.appInfo.getAdVer())
				.put("sdkver", ServerConfig.version)
				.put("model", Build.MODEL)
				.put("package_name", context.getPackageName());
	}

	/** 账号登录 **/
	public static BaseRequest createLoginRequest(UserBean user) {
		// type is sent as its decimal string, so 11 becomes "11".
		return create("/official/user/login").put("account", user.getAccount())
				.put("password", user.getPassword()).put("type", String.valueOf(user.getType()));
	}

	/** 账号或手机号注册，手机号注册带验证码 **/
	public static BaseRequest createRegisterRequest(UserBean user) {
		return create("/official/user/register").put("account", user.getAccount())
				.put("password", user.getPassword()).put("type", String.valueOf(user.getType()))
				.put("code", user.getCode());
	}

	public static BaseRequest createGuestRequest(Context context) {
		// The guest identity is the device's Settings.Secure.ANDROID_ID, read through the
		// context's content resolver.
		return create("/official/user/guest").put("uuid",
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static BaseRequest createAutoLoginRequest(UserBean user) {
		// Auto-login and logout identify the user by account plus the login_token from an earlier
		// login, not by password.
		return create("/official/user/autologin").put("account", user.getAccount())
				.put("login_token", user.getLogin_token());
	}

	public static BaseRequest createLogoutRequest(UserBean user) {
		return create("/official/user/logout").put("account", user.getAccount())
				.put("login_token", user.getLogin_token());
	}

	/** 发送验证码：找回密码时为账号，手机注册和绑定时为手机号 **/
	public static BaseRequest createSendCodeRequest(String account) {
		return create("/official/user/code").put("account", account);
	}

	public static BaseRequest createResetPasswordRequest(String account, String code, String password) {
		return create("/official/user/reset").put("account", account).put("code", code).put("password", password);
	}

	public static BaseRequest createBindRequest(String phone, String code) {
		// Reads account and login_token from AppState.userBean, so a user must be signed in before
		// this is called.
		return create("/official/user/bind").put("account", AppState.userBean.getAccount())
				.put("login_token", AppState.userBean.getLogin_token()).put("phone", phone).put("code", code);
	}

	public static BaseRequest createRoleRequest(GameRoleBean role) {
		// Also reads AppState.userBean; only the role's id, name, level and server id are sent.
		return create("/official/role/report").put("account", AppState.userBean.getAccount())
				.put("roleid", role.getRoleid()).put("rolename", role.getRolename())
				.put("level", role.getLevel()).put("server_id", role.getServer_id());
	}

	public static BaseRequest createPayChannelRequest(String yuan) {
		// The amount is passed through as the caller's string, unlike the order request below,
		// which takes a long in fen.
		return create("/official/pay/channels").put("account", AppState.userBean.getAccount()).put("amount", yuan);
	}

	/** 下单，identify 为渠道的 client_identify，amount 单位为分 **/
	public static BaseRequest createPayOrderRequest(String orderId, String goodName, long amount, String identify,
			String serverNo, String roleId, String roleName, String roleLevel, String extension) {
		// amount is turned into its decimal string, so 600 fen is sent as "600". serverNo is sent
		// under the key server and extension under ext.
		return create("/official/pay/order").put("account", AppState.userBean.getAccount())
				.put("login_token", AppState.userBean.getLogin_token()).put("order_id", orderId)
				.put("good_name", goodName).put("amount", String.valueOf(amount)).put("identify", identify)
				.put("server", serverNo).put("roleid", roleId).put("rolename", roleName).put("level", roleLevel)
				.put("ext", extension);
	}
}
