/*
 * Auto-login presenter. loadAccount stores the newest login record in a field and shows it, and
 * autoLogin resubmits that stored user. autoLogin therefore sends whatever the last loadAccount
 * stored, which is null if none has run or no record exists.
 */
package com.valrovan.official.mvp.presenter;

import android.content.Context;

import com.valrovan.official.exception.ApiException;
import com.valrovan.official.manager.LoginManager;
import com.valrovan.official.mvp.AutoLoginContract;
import com.valrovan.official.vo.UserBean;

public class AutoLoginPresenterImpl implements AutoLoginContract.AutoLoginPresenter {
	private final Context context;
	private final AutoLoginContract.AutoLoginView view;
	private UserBean user;

	public AutoLoginPresenterImpl(Context context, AutoLoginContract.AutoLoginView view) {
		this.context = context;
		this.view = view;
	}

	@Override
	public void loadAccount() {
		user = LoginManager.getInstance(context).getLastUser(context);
		view.showAccount(user);
	}

	@Override
	public void autoLogin() {
		LoginManager.getInstance(context).autoLogin(context, user, new UserRequest<UserBean>(view) {
			@Override
			public void onComplete(UserBean result) {
				view.onAuthComplete(result);
			}
		});
	}
}
