/*
 * Login actions offered to the view: sign in with a filled UserBean, or as a guest.
 */
package com.valrovan.official.presenter.login;

import com.valrovan.official.vo.UserBean;

public interface LoginPresenter {
	void login(UserBean userBean);

	void guestLogin();
}
