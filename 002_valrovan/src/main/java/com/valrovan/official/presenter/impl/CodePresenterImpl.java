/*
 * Drives the verification-code screen: sends codes through OkHttpAsyncTask, toggles the view's
 * send button around each request, and validates and submits password resets. The button is
 * disabled before a send. It is re-enabled either when the send fails or when the 60-second
 * countdown started on success ends.
 */
package com.valrovan.official.presenter.impl;

import android.content.Context;
import android.os.CountDownTimer;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.mvp.presenter.InputChecker;
import com.valrovan.official.mvp.presenter.UserRequest;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.presenter.code.CodeCallback;
import com.valrovan.official.presenter.code.CodePresenter;
import com.valrovan.official.util.StringUtils;

/**
 * 验证码：发送后倒计时 60 秒才能再发；凭验证码重置密码
 */
public class CodePresenterImpl implements CodePresenter {
	private final Context context;
	private final CodeCallback callback;

	public CodePresenterImpl(Context context, CodeCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void sendCode(String account) {
		// Only emptiness is checked here; for a null or empty account checkAccount returns its
		// format error, and that error is shown.
		if (StringUtils.isEmpty(account)) {
			callback.showError(InputChecker.checkAccount(account));
			return;
		}
		// The button stays disabled while the request is pending and, on success, through the
		// countdown.
		callback.disableSendCode();
		new OkHttpAsyncTask<>(new UserRequest<BaseResponse>(callback) {
			@Override
			public void onComplete(BaseResponse result) {
				new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Shows whole seconds left, rounded down: 45300 ms left shows 45.
						callback.showCountdown((int) (millisUntilFinished / 1000));
					}

					@Override
					public void onFinish() {
						callback.enableSendCode();
					}
				}.start();
			}

			@Override
			public void onError(com.valrovan.official.exception.ApiException e) {
				super.onError(e);
				// super shows the server message first, then the button is re-enabled at once with
				// no countdown.
				callback.enableSendCode();
			}
		}, BaseResponse.class, context).execute(NetMsgHandler.createSendCodeRequest(account));
	}

	@Override
	public void resetPassword(final String account, String code, final String password) {
		// The code is checked before the password and only the first error is shown; the account
		// is sent as given, without a check.
		String error = InputChecker.checkCode(code);
		if (error == null)
			error = InputChecker.checkPassword(password);
		if (error != null) {
			callback.showError(error);
			return;
		}
		new OkHttpAsyncTask<>(new UserRequest<BaseResponse>(callback) {
			@Override
			public void onComplete(BaseResponse result) {
				// The view receives the account and password only after the server accepts the
				// reset.
				callback.submitReset(account, password);
			}
		}, BaseResponse.class, context).execute(NetMsgHandler.createResetPasswordRequest(account, code, password));
	}
}
