/*
 * Submits login-type requests and keeps a JSON list of past users in private SharedPreferences,
 * newest first, with one entry per account. A successful reply sets AppState.userBean and
 * AppState.certResult and moves the user to the front of the records. It then calls the caller
 * back before opening any bind notice or login-time certification page. logout clears the current
 * user and hides the floating menu; it sends a logout request only when an account is known.
 */
package com.valrovan.official.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.ln.Gson;
import com.google.gson.ln.reflect.TypeToken;
import com.valrovan.official.activity.BaseActivity;
import com.valrovan.official.activity.BindNoticeDialog;
import com.valrovan.official.activity.CertWebviewActivity;
import com.valrovan.official.callback.RequestCallback;
import com.valrovan.official.core.AppState;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.exception.ApiException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.util.ResourceHelper;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录管理：登录请求、登录记录（最近的在前）、自动登录和注销
 */
public class LoginManager {

	private static final String PREFS = "ln4_login_record";
	private static LoginManager instance;

	/**
	 * The context argument is not used here. Records are read through the context passed to each
	 * method.
	 */
	public static synchronized LoginManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public boolean hasLoginRecord(Context context) {
		return !getRecords(context).isEmpty();
	}

	public UserBean getLastUser(Context context) {
		List<UserBean> records = getRecords(context);
		return records.isEmpty() ? null : records.get(0);
	}

	public List<UserBean> getRecords(Context context) {
		String json = prefs(context).getString("users", null);
		// No stored list, or a null from Gson, both yield a fresh empty list, so callers never
		// receive null.
		List<UserBean> records = json == null ? null
				: new Gson().<List<UserBean>>fromJson(json, new TypeToken<List<UserBean>>() {}.getType());
		return records == null ? new ArrayList<UserBean>() : records;
	}

	public void removeRecord(Context context, String account) {
		saveRecords(context, recordsWithout(context, account));
	}

	/** 登录记录中去掉该账号的其余记录 */
	private List<UserBean> recordsWithout(Context context, String account) {
		List<UserBean> records = getRecords(context);
		// Walks backwards so removing index i does not shift the entries still to be checked.
		for (int i = records.size() - 1; i >= 0; i--) {
			if (records.get(i).getAccount().equals(account))
				records.remove(i);
		}
		return records;
	}

	private void saveRecords(Context context, List<UserBean> records) {
		prefs(context).edit().putString("users", new Gson().toJson(records)).apply();
	}

	/**
	 * 提交登录类请求；成功后保存当前用户、防沉迷结果和登录记录
	 */
	public void login(final Context context, BaseRequest request, final RequestCallback<UserBean> callback) {
		// Guest logins are recognised by the endpoint path ending in /guest. This choice later
		// selects which bind flag applies.
		final boolean guest = request.getApiUrl().endsWith("/guest");
		new OkHttpAsyncTask<>(new RequestCallback<LoginResponse>() {
			@Override
			public void onStart() {
				callback.onStart();
			}

			@Override
			public void onComplete(LoginResponse result) {
				UserBean user = new UserBean();
				user.setAccount(result.data.account);
				user.setPassword(result.data.password);
				user.setUnion_uid(result.data.union_uid);
				user.setLogin_token(result.data.login_token);
				AppState.userBean = user;
				// A null cert_url is replaced by an empty string before parsing.
				AppState.certResult = CertResult.parseResult(result.data.cert_time,
						result.data.cert_url == null ? "" : result.data.cert_url, result.data.cert_force);
				// For example, stored [B, A, C] with a login as A gives [A, B, C]: the old A entry
				// is dropped and the fresh one goes to index 0.
				List<UserBean> records = recordsWithout(context, user.getAccount());
				records.add(0, user);
				saveRecords(context, records);
				callback.onComplete(user);
				showBindNotice(context, user, guest);
				showLoginCert(context, user);
			}

			@Override
			public void onError(ApiException e) {
				callback.onError(e);
			}
		}, LoginResponse.class, context).execute(request);
	}

	/**
	 * 初始化要求绑定时（is_bind 1 为游客，2 为游客和账号），登录后提示绑定手机
	 */
	private static void showBindNotice(Context context, UserBean user, boolean guest) {
		if (guest ? AppState.initialResult.isShowGuestBind : AppState.initialResult.isShowAccountBind) {
			ResourceHelper helper = ResourceHelper.getInstance(context);
			BindNoticeDialog.show(user.getAccount(), user.getPassword(),
					helper.getPatchResources().getString(helper.getStringRes("ln4_bind_notice_title")),
					helper.getPatchResources().getString(helper.getStringRes("ln4_bind_notice_body")));
		}
	}

	/**
	 * 登录时需实名认证则打开认证页；强制认证在通过后才回调登录成功
	 */
	private static void showLoginCert(Context context, final UserBean user) {
		CertResult cert = AppState.certResult;
		if (cert.getTime() == CertResult.TIME_LOGIN) {
			// The callback is registered before the page opens, so its close result is caught.
			// Only a certification that is both passed and forced calls checkCert with the user.
			CertResult.setCertCallback(new CertResult.CertCallback() {
				@Override
				public void onClose(boolean passed, boolean forced) {
					if (passed && forced) {
						BaseActivity.checkCert(user);
					}
				}
			});
			CertWebviewActivity.showCertUI(context, cert.getTime(), cert.getUrl(), cert.isForce());
		}
	}

	public void autoLogin(Context activity, UserBean user, RequestCallback<UserBean> callback) {
		login(activity, NetMsgHandler.createAutoLoginRequest(user), callback);
	}

	/**
	 * 注销：通知服务器，清除当前用户
	 */
	public void logout(Activity activity, UserBean user) {
		if (user != null && user.getAccount() != null) {
			// The logout request is sent with no callback, and the local state below is cleared
			// without waiting for it.
			new OkHttpAsyncTask<>(null, BaseResponse.class, activity).execute(NetMsgHandler.createLogoutRequest(user));
		}
		// The local logout runs whether or not a request was sent.
		FloatManager.getInstance(activity).hide();
		AppState.userBean = new UserBean();
		AppState.certPassed = false;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
