package com.valrovan.sdk.init;

import android.content.Context;
import android.widget.Toast;

import com.valrovan.sdk.core.ApiConfig.StringRes;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.InitResponse;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.TextUtils2;
import com.valrovan.sdk.vo.InitResult;

public class InitManager {
	private static InitManager instance;
	
	private InitManager() {}
	
	/**
	 * Singleton accessor. The context argument is not used to build the instance.
	 */
	public synchronized static InitManager getInstance(Context context) {
		if (instance == null) {
			instance = new InitManager();
		}
		return instance;
	}

	/**
	 * Config is checked in the order appSecret, appId, adId, adVersion. The first empty value
	 * reports -109 and returns without a request. loginListener must be non-null whenever a check
	 * fails.
	 */
	public void init(Context context, final LoginListener<InitResult> loginListener) {
		if (TextUtils2.isEmpty(FusionSdkContext.appSecret)) {
			loginListener.onError(new ValroVanException(-109, StringRes.INIT_NO_APP_SECRET));
			return;
		}
		if (TextUtils2.isEmpty(FusionSdkContext.appId)) {
			loginListener.onError(new ValroVanException(-109, StringRes.INIT_NO_APP_ID));
			return;
		}
		if (TextUtils2.isEmpty(FusionSdkContext.adId)) {
			loginListener.onError(new ValroVanException(-109, StringRes.INIT_NO_AD));
			return;
		}
		if (TextUtils2.isEmpty(FusionSdkContext.adVersion)) {
			loginListener.onError(new ValroVanException(-109, StringRes.INIT_NO_AD_VERSION));
			return;
		}

        // On success InitCallback also resends stored error logs and checks for updates. This task
        // cannot be canceled.
        OkHttpAsyncTask<InitResponse> initAsyncTask = new OkHttpAsyncTask<InitResponse>(new InitCallback(InitManager.this, loginListener, context), InitResponse.class, context, false);
        initAsyncTask.setCancelAble(false);
        BaseRequest initRequest = NetMsgHandler.createInitRequest(context);
        initAsyncTask.execute(initRequest);
	}

	/**
	 * 与init相同的配置检查，缺少配置时额外弹出Toast提示
	 */
	public void initWithToast(Context context, final LoginListener<InitResult> loginListener) {
		// Same -109 checks and order as init. The listener is notified before the Toast is shown.
		if (TextUtils2.isEmpty(FusionSdkContext.appSecret)) {
			loginListener.onError(new ValroVanException(-109, StringRes.INIT_NO_APP_SECRET));
			Toast.makeText(context, StringRes.INIT_NO_APP_SECRET_TIPS, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils2.isEmpty(FusionSdkContext.appId)) {
			loginListener.onError(new ValroVanException(-109, StringRes.INIT_NO_APP_ID));
			Toast.makeText(context, StringRes.INIT_NO_APP_ID_TIPS, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils2.isEmpty(FusionSdkContext.adId)) {
			loginListener.onError(new ValroVanException(-109, StringRes.INIT_NO_AD));
            Toast.makeText(context, StringRes.INIT_NO_AD_TIPS, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils2.isEmpty(FusionSdkContext.adVersion)) {
			loginListener.onError(new ValroVanException(-109, StringRes.INIT_NO_AD_VERSION));
            Toast.makeText(context, StringRes.INIT_NO_AD_VERSION_TIPS, Toast.LENGTH_SHORT).show();
			return;
		}

        // ReinitCallback only stores the result and notifies the listener; it does no log resend
        // or update check. Unlike init, this request can be canceled.
        OkHttpAsyncTask<InitResponse> initAsyncTask = new OkHttpAsyncTask<InitResponse>(new ReinitCallback(InitManager.this, loginListener), InitResponse.class, context, true);
        initAsyncTask.setCancelAble(true);
        BaseRequest initRequest = NetMsgHandler.createInitRequest(context);
        initAsyncTask.execute(initRequest);
	}

}
