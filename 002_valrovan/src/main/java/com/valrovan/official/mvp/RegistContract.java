/*
 * Account registration contract: the view reports whether the protocol box is checked and performs
 * register.
 */
package com.valrovan.official.mvp;

public interface RegistContract {

	interface RegistView extends BaseView {
		boolean isProtocolChecked();

		void register(String account, String password);
	}

	interface RegistPresenter {
		void submit(String account, String password);
	}
}
