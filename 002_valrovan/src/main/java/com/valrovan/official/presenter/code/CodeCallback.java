/*
 * View callbacks for the send-code and reset-password screen, with errors shown through BaseView.
 */
package com.valrovan.official.presenter.code;

import com.valrovan.official.mvp.BaseView;

public interface CodeCallback extends BaseView {
	void disableSendCode();

	void showCountdown(int second);

	void enableSendCode();

	void submitReset(String account, String password);
}
