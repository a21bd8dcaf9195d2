/*
 * View side of the payment flow. ChannelPresenter calls showPayTips, showChannels and showBulletin
 * after loading channels, then one of the three start or open methods once an order reply arrives.
 */
package com.valrovan.official.logic.contract;

import com.valrovan.official.mvp.BaseView;
import com.valrovan.official.vo.PayChannel;

import java.util.List;

public interface PayCallback extends BaseView {
	void showPayTips(PayChannel payChannel);

	void showChannels(long newAmount, List<PayChannel.ChannelInfo> infoList);

	void openWebPay(String url, long amount, String payIdentify);

	void startUpPay(String orderNo, String tnMode, long amount, String extension);

	void startAlipay(String orderNo, String partner, String privateKey, String notifyUrl, String callbackUrl,
			String key, long amount, String extension);

	void showBulletin(String moreBulletin);
}
