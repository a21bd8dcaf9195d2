/*
 * Sends a registration or guest request through LoginManager and reports the resulting user to the
 * registration view. Both paths share the callback built by callback(), and its failures are shown
 * on the view through UserRequest.
 */
package com.valrovan.official.mvp.presenter;

import android.content.Context;

import com.valrovan.official.manager.LoginManager;
import com.valrovan.official.mvp.ProtocolContract;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.vo.UserBean;

/**
 * 注册界面的登录：注册新账号（账号或手机号）并登录，或游客登录
 */
public class ProtocolPresenterImpl implements ProtocolContract.LoginPresenter {
	private final Context context;
	private final ProtocolContract.RegistCallback view;

	public ProtocolPresenterImpl(Context context, ProtocolContract.RegistCallback view) {
		this.context = context;
		this.view = view;
	}

	@Override
	public void login(UserBean userBean) {
		// The register request carries the bean's account, password, type and code, so the code
		// set on the bean goes with mobile registrations.
		LoginManager.getInstance(context).login(context, NetMsgHandler.createRegisterRequest(userBean), callback());
	}

	@Override
	public void guestLogin() {
		LoginManager.getInstance(context).login(context, NetMsgHandler.createGuestRequest(context), callback());
	}

	/**
	 * A new callback is made for each call; success goes to onRegistComplete, and failure goes to
	 * view.showError through UserRequest.
	 */
	private UserRequest<UserBean> callback() {
		return new UserRequest<UserBean>(view) {
			@Override
			public void onComplete(UserBean result) {
				view.onRegistComplete(result);
			}
		};
	}
}
