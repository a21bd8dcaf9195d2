/*
 * Payment operations. loadChannels takes the amount as a yuan string. The three pay methods share
 * one parameter list and differ only in how the order reply is used.
 */
package com.valrovan.official.logic.contract;

public interface PayPresenter {
	void loadChannels(String yuan);

	void payByUpPay(String orderId, String goodName, long amount, String clientIdentify, String serverNo,
			String roleId, String roleName, String roleLevel, String extension);

	void payByAlipay(String orderId, String goodName, long amount, String clientIdentify, String serverNo,
			String roleId, String roleName, String roleLevel, String extension);

	void payByWeb(String orderId, String goodName, long amount, String clientIdentify, String serverNo,
			String roleId, String roleName, String roleLevel, String extension);
}
