/*
 * Phone binding contract. The view handles the code button's disable, countdown and enable cycle
 * and is told the bound account.
 */
package com.valrovan.official.mvp;

public interface BindContract {

	interface BindView extends BaseView {
		void disableCodeButton();

		void showCountdown(int count);

		void enableCodeButton();

		void onBindSuccess(String account);
	}

	interface BindPresenter {
		void sendCode(String phone);

		void bind(String phone, String code);
	}
}
