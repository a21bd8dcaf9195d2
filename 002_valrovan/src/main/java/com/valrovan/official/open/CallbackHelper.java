/*
 * Holds one static user listener and one static charge listener and forwards login, logout and
 * payment events to them. Each forwarder does nothing while its listener is null. Setting a
 * listener replaces the previous one. The init and exit listener interfaces are declared here but
 * have no forwarder.
 */
package com.valrovan.official.open;

import com.valrovan.official.vo.PayResult;

/**
 * 回调中转：把官方渠道的登录、注销和支付结果转给游戏设置的监听器，未设置时丢弃。
 */
public class CallbackHelper {

	private static OnUserListener onUserListener;
	private static OnChargeListener onChargeListener;

	/**
	 * Passing null turns user events off until a listener is set again.
	 */
	public static void setOnUserListener(OnUserListener listener) {
		onUserListener = listener;
	}

	public static void setOnChargeListener(OnChargeListener listener) {
		onChargeListener = listener;
	}

	public static void onLoginSuccess(String account, String unionUid, String loginToken) {
		if (onUserListener != null)
			onUserListener.onLoginSuccess(account, unionUid, loginToken);
	}

	public static void onLoginFailure(int code, String message) {
		if (onUserListener != null)
			onUserListener.onLoginFailure(code, message);
	}

	public static void onLogoutSuccess() {
		if (onUserListener != null)
			onUserListener.onLogout();
	}

	/**
	 * AlipayPayment calls this from the UI thread with the paid amount in fen and the identify
	 * alipay.
	 */
	public static void onChargeSuccess(PayResult result) {
		if (onChargeListener != null)
			onChargeListener.onSuccess(result);
	}

	public static void onChargeFailure(int code, String message) {
		if (onChargeListener != null)
			onChargeListener.onFailure(code, message);
	}

	public interface OnInitListener {
		void onSuccess();

		void onFailure(int code, String message);
	}

	public interface OnUserListener {
		void onLoginSuccess(String account, String unionUid, String loginToken);

		void onLoginFailure(int code, String message);

		void onLogout();
	}

	public interface OnChargeListener {
		void onSuccess(PayResult result);

		void onFailure(int code, String message);
	}

	public interface OnExitListener {
		void onGameExit();

		void onChannelExit();
	}
}
