/*
 * Drives payment. loadChannels checks the yuan amount, fetches the channel list, and pushes tips,
 * channels and the init notice to the callback. Each pay method posts the same order request and
 * differs only in which callback method receives the reply fields. All order requests go through
 * the private order helper. After UserRequest's default error handling, the helper also reports
 * the failure to CallbackHelper.
 */
package com.valrovan.official.logic.impl;

import android.content.Context;

import com.valrovan.official.core.AppState;
import com.valrovan.official.core.ServerConfig;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.PayChannelListResponse;
import com.valrovan.official.dto.PayOrderResponse;
import com.valrovan.official.exception.ApiException;
import com.valrovan.official.logic.contract.PayCallback;
import com.valrovan.official.logic.contract.PayPresenter;
import com.valrovan.official.mvp.presenter.UserRequest;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.PayChannel;

/**
 * 支付：按金额取渠道列表，再按渠道下单
 */
public class ChannelPresenter implements PayPresenter {
	private final Context context;
	private final PayCallback callback;

	public ChannelPresenter(Context context, PayCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 金额（元）须为正数，否则以 -103 结束支付
	 */
	@Override
	public void loadChannels(final String yuan) {
		double value;
		try {
			value = Double.parseDouble(yuan);
		} catch (NumberFormatException e) {
			// Unparseable text becomes NaN, so it falls into the same invalid-amount branch as
			// infinity. For example, "abc" and "1e999" both give payAmountInvalidError, while "0"
			// or "-5" give payAmountNegativeError.
			value = Double.NaN;
		}
		String error = Double.isNaN(value) || Double.isInfinite(value) ? ServerConfig.StringRes.payAmountInvalidError
				: value <= 0 ? ServerConfig.StringRes.payAmountNegativeError : null;
		if (error != null) {
			// The failure goes to the game callback with code -103, then the error is shown and
			// the payment screen exits. No request is made.
			CallbackHelper.onChargeFailure(-103, error);
			callback.showError(error);
			callback.exit();
			return;
		}
		// Converts yuan to hundredths with rounding. "6" gives 600, and "19.9" gives 1990 even if
		// the product lands just below it.
		final long amount = Math.round(value * 100);
		// The request carries the original yuan string. The rounded amount is used only for
		// showChannels.
		new OkHttpAsyncTask<>(new UserRequest<PayChannelListResponse>(callback) {
			@Override
			public void onComplete(PayChannelListResponse result) {
				PayChannel payChannel = PayChannel.parse(context, result);
				callback.showPayTips(payChannel);
				// PayChannel.parse may leave the list null. Tips and the bulletin are still shown
				// in that case.
				if (payChannel.getChannelList() != null) {
					callback.showChannels(amount, payChannel.getChannelList());
				}
				// The bulletin text comes from AppState.initialResult, set at initialization, not
				// from this reply.
				callback.showBulletin(AppState.initialResult.notice);
			}
		}, PayChannelListResponse.class, context).execute(NetMsgHandler.createPayChannelRequest(yuan));
	}

	@Override
	public void payByUpPay(String orderId, String goodName, final long amount, String clientIdentify, String serverNo,
			String roleId, String roleName, String roleLevel, final String extension) {
		// amount and extension are final so the anonymous Order can pass them alongside the reply
		// fields.
		order(NetMsgHandler.createPayOrderRequest(orderId, goodName, amount, clientIdentify, serverNo, roleId, roleName,
				roleLevel, extension), new Order() {
			void paid(PayOrderResponse.Data data) {
				callback.startUpPay(data.order_no, data.tn_mode, amount, extension);
			}
		});
	}

	@Override
	public void payByAlipay(String orderId, String goodName, final long amount, String clientIdentify, String serverNo,
			String roleId, String roleName, String roleLevel, final String extension) {
		order(NetMsgHandler.createPayOrderRequest(orderId, goodName, amount, clientIdentify, serverNo, roleId, roleName,
				roleLevel, extension), new Order() {
			void paid(PayOrderResponse.Data data) {
				callback.startAlipay(data.order_no, data.partner, data.private_key, data.notify_url, data.callback_url,
						data.key, amount, extension);
			}
		});
	}

	@Override
	public void payByWeb(String orderId, String goodName, final long amount, final String clientIdentify, String serverNo,
			String roleId, String roleName, String roleLevel, String extension) {
		order(NetMsgHandler.createPayOrderRequest(orderId, goodName, amount, clientIdentify, serverNo, roleId, roleName,
				roleLevel, extension), new Order() {
			void paid(PayOrderResponse.Data data) {
				callback.openWebPay(data.pay_url, amount, clientIdentify);
			}
		});
	}

	/**
	 * One-method hook that lets each pay path decide what to do with the order data, while order()
	 * owns the request and the error reporting.
	 */
	private abstract static class Order {
		abstract void paid(PayOrderResponse.Data data);
	}

	private void order(BaseRequest request, final Order order) {
		new OkHttpAsyncTask<>(new UserRequest<PayOrderResponse>(callback) {
			@Override
			public void onComplete(PayOrderResponse result) {
				// Only the data block reaches paid.
				order.paid(result.data);
			}

			@Override
			public void onError(ApiException e) {
				// super.onError keeps UserRequest's default view handling. Then the charge failure
				// goes to CallbackHelper with the server's code and message. Channel-list failures
				// do not get this extra report.
				super.onError(e);
				CallbackHelper.onChargeFailure(e.getErrorCode(), e.getMessage());
			}
		}, PayOrderResponse.class, context).execute(request);
	}
}
