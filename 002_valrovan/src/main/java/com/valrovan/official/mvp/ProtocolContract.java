/*
 * Couples a login presenter, used for both credential and guest login, with a registration result
 * callback.
 */
package com.valrovan.official.mvp;

import com.valrovan.official.vo.UserBean;

public interface ProtocolContract {

	interface RegistCallback extends BaseView {
		void onRegistComplete(UserBean userBean);
	}

	interface LoginPresenter {
		void login(UserBean userBean);

		void guestLogin();
	}
}
