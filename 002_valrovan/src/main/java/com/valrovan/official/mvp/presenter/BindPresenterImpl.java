/*
 * Binds a phone to the current account. sendCode checks the number, then delegates to a
 * CodePresenterImpl whose callback maps each code event onto the bind view. bind checks the phone
 * and then the code before posting the bind request. On success the view gets the account of
 * AppState.userBean, not the phone entered.
 */
package com.valrovan.official.mvp.presenter;

import android.content.Context;

import com.valrovan.official.core.AppState;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.mvp.BindContract;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.presenter.code.CodeCallback;
import com.valrovan.official.presenter.impl.CodePresenterImpl;

/**
 * 绑定手机：验证码的发送与倒计时同找回密码，再提交手机号和验证码
 */
public class BindPresenterImpl implements BindContract.BindPresenter {
	private final Context context;
	private final BindContract.BindView view;
	private final CodePresenterImpl codePresenter;

	public BindPresenterImpl(Context context, final BindContract.BindView view) {
		this.context = context;
		this.view = view;
		// Adapter from CodeCallback to BindView: the button events and showError and exit forward
		// to the view. submitReset has nothing to map to and stays empty.
		codePresenter = new CodePresenterImpl(context, new CodeCallback() {
			public void disableSendCode() {
				view.disableCodeButton();
			}

			public void showCountdown(int second) {
				view.showCountdown(second);
			}

			public void enableSendCode() {
				view.enableCodeButton();
			}

			public void submitReset(String account, String password) {
			}

			public void showError(String message) {
				view.showError(message);
			}

			public void exit() {
				view.exit();
			}
		});
	}

	@Override
	public void sendCode(String phone) {
		String error = InputChecker.checkMobile(phone);
		if (error != null) {
			view.showError(error);
			return;
		}
		codePresenter.sendCode(phone);
	}

	@Override
	public void bind(String phone, String code) {
		String error = InputChecker.checkMobile(phone);
		// The code is checked only once the phone passes, so a bad phone reports the phone error
		// alone.
		if (error == null)
			error = InputChecker.checkCode(code);
		if (error != null) {
			view.showError(error);
			return;
		}
		new OkHttpAsyncTask<>(new UserRequest<BaseResponse>(view) {
			@Override
			public void onComplete(BaseResponse result) {
				view.onBindSuccess(AppState.userBean.getAccount());
			}
		}, BaseResponse.class, context).execute(NetMsgHandler.createBindRequest(phone, code));
	}
}
