/*
 * Sends the initialization request. On success the reply is converted into AppState.initialResult,
 * sdkState becomes 2, and the listener's onSuccess fires. On error only onFailure receives the
 * code and message, and AppState is left unchanged. The activity passed to getInstance is not
 * used, and the single instance holds no state.
 */
package com.valrovan.official.manager;

import android.app.Activity;

import com.valrovan.official.callback.RequestCallback;
import com.valrovan.official.core.AppState;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.exception.ApiException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.vo.InitialResult;

/**
 * 官方渠道初始化：向服务器提交初始化请求，保存渠道配置
 */
public class InitManager {

	private static InitManager instance;

	public static synchronized InitManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new InitManager();
		}
		return instance;
	}

	public void init(Activity activity, final OnInitListener listener) {
		new OkHttpAsyncTask<>(new RequestCallback<InitializeResponse>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(InitializeResponse result) {
				AppState.initialResult = InitialResult.parse(result);
				// State is stored before the listener runs, so code reacting to onSuccess already
				// sees the config.
				AppState.sdkState = 2;
				listener.onSuccess();
			}

			@Override
			public void onError(ApiException e) {
				listener.onFailure(e.getErrorCode(), e.getMessage());
			}
		}, InitializeResponse.class, activity).execute(NetMsgHandler.createInitRequest(activity));
	}

	public interface OnInitListener {
		void onSuccess();

		void onFailure(int code, String message);
	}
}
