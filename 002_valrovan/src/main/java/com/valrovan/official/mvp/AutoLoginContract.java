/*
 * Pairs the auto-login view, which shows the remembered account and receives the auth result, with
 * its presenter's load and login calls.
 */
package com.valrovan.official.mvp;

import com.valrovan.official.vo.UserBean;

public interface AutoLoginContract {

	interface AutoLoginView extends BaseView {
		void onAuthComplete(UserBean userBean);

		void showAccount(UserBean userBean);
	}

	interface AutoLoginPresenter {
		void loadAccount();

		void autoLogin();
	}
}
