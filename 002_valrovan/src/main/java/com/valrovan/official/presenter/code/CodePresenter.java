/*
 * Actions behind the verification-code screen: send a code, and reset a password with it.
 */
package com.valrovan.official.presenter.code;

public interface CodePresenter {
	void sendCode(String account);

	void resetPassword(String account, String code, String password);
}
