/*
 * Login screen view: gets the signed-in user on success, and errors through BaseView.
 */
package com.valrovan.official.presenter.login;

import com.valrovan.official.mvp.BaseView;
import com.valrovan.official.vo.UserBean;

public interface LoginCallback extends BaseView {
	void onLoginSuccess(UserBean user);
}
