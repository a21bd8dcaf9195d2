/*
 * Starts account or guest login through LoginManager and hands the logged-in user to the login
 * view. Both paths share the callback from result(), and its failures show the error message on
 * the view through UserRequest.
 */
package com.valrovan.official.presenter.impl;

import android.content.Context;

import com.valrovan.official.manager.LoginManager;
import com.valrovan.official.mvp.presenter.UserRequest;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.presenter.login.LoginCallback;
import com.valrovan.official.presenter.login.LoginPresenter;
import com.valrovan.official.vo.UserBean;

public class LoginPresenterImpl implements LoginPresenter {
	private final Context context;
	private final LoginCallback callback;

	public LoginPresenterImpl(Context context, LoginCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void login(UserBean userBean) {
		// The login request sends the bean's account, password and type.
		LoginManager.getInstance(context).login(context, NetMsgHandler.createLoginRequest(userBean), result());
	}

	@Override
	public void guestLogin() {
		// Guest login needs no input; the device ANDROID_ID identifies the guest.
		LoginManager.getInstance(context).login(context, NetMsgHandler.createGuestRequest(context), result());
	}

	private UserRequest<UserBean> result() {
		return new UserRequest<UserBean>(callback) {
			@Override
			public void onComplete(UserBean user) {
				callback.onLoginSuccess(user);
			}
		};
	}
}
