/*
 * Starts the fusion SDK's init request after checking the required values in FusionSdkContext.
 * init sends a non-cancelable request handled by InitCallback, which also resends error logs and
 * checks for updates after completion. initWithToast runs the same checks, also shows a Toast
 * naming the missing value, and sends a cancelable request handled by ReinitCallback, which only
 * stores and forwards the result. Both paths write the parsed response to
 * FusionSdkContext.initResult.
 */
package com.valrovan.sdk.init;

import android.content.Context;
import android.widget.Toast;

import com.valrovan.sdk.core.ApiConfig.StringRes;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.InitResponse;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.TextUtil;
import com.valrovan.sdk.vo.InitResult;

public class InitManager {
	/**
	 * Created lazily on the first getInstance call. The synchronized method keeps two threads from
	 * creating two instances.
	 */
	private static InitManager instance;
	
	private InitManager() {}
	
	public synchronized static InitManager getInstance(Context context) {
		if (instance == null) {
			instance = new InitManager();
		}
		return instance;
	}

	/**
	 * Config is checked in the order fusionAppKey, fusionAppId, source, fusionAdVer. The first empty value
	 * reports -109 and returns without a request. loginListener must be non-null whenever a check
	 * fails.
	 */
	public void init(Context context, final LoginListener<InitResult> loginListener) {
		if (TextUtil.isEmpty(FusionSdkContext.fusionAppKey)) {
			loginListener.onError(new ValroVanException(-109, StringRes.initNoAppSecret));
			return;
		}
		if (TextUtil.isEmpty(FusionSdkContext.fusionAppId)) {
			loginListener.onError(new ValroVanException(-109, StringRes.initNoAppId));
			return;
		}
		if (TextUtil.isEmpty(FusionSdkContext.source)) {
			loginListener.onError(new ValroVanException(-109, StringRes.initNoAd));
			return;
		}
		if (TextUtil.isEmpty(FusionSdkContext.fusionAdVer)) {
			loginListener.onError(new ValroVanException(-109, StringRes.initNoAdVersion));
			return;
		}

        // InitCallback receives this manager, the listener and the context. The context is needed
        // later to resend error logs and run the update check.
        OkHttpAsyncTask<InitResponse> initAsyncTask = new OkHttpAsyncTask<InitResponse>(new InitCallback(this, loginListener, context), InitResponse.class, context, false);
        initAsyncTask.setCancelAble(false);
        initAsyncTask.execute(NetMsgHandler.createInitRequest(context));
	}

	/**
	 * 与init相同的配置检查，缺少配置时额外弹出Toast提示
	 */
	public void initWithToast(Context context, final LoginListener<InitResult> loginListener) {
		// Each check reports the same -109 error as init, then shows the matching Tips string as a
		// short Toast. The error reaches the listener before the Toast appears.
		if (TextUtil.isEmpty(FusionSdkContext.fusionAppKey)) {
			loginListener.onError(new ValroVanException(-109, StringRes.initNoAppSecret));
			Toast.makeText(context, StringRes.initNoAppSecretTips, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtil.isEmpty(FusionSdkContext.fusionAppId)) {
			loginListener.onError(new ValroVanException(-109, StringRes.initNoAppId));
			Toast.makeText(context, StringRes.initNoAppIdTips, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtil.isEmpty(FusionSdkContext.source)) {
			loginListener.onError(new ValroVanException(-109, StringRes.initNoAd));
            Toast.makeText(context, StringRes.initNoAdTips, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtil.isEmpty(FusionSdkContext.fusionAdVer)) {
			loginListener.onError(new ValroVanException(-109, StringRes.initNoAdVersion));
            Toast.makeText(context, StringRes.initNoAdVersionTips, Toast.LENGTH_SHORT).show();
			return;
		}

        // ReinitCallback takes no context, so this path neither resends error logs nor checks for
        // updates.
        OkHttpAsyncTask<InitResponse> initAsyncTask = new OkHttpAsyncTask<InitResponse>(new ReinitCallback(this, loginListener), InitResponse.class, context, true);
        initAsyncTask.setCancelAble(true);
        initAsyncTask.execute(NetMsgHandler.createInitRequest(context));
	}

}
