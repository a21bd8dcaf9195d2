/*
 * Pays through Alipay by building the order string on the device, signing it with the merchant RSA
 * private key and passing it to Alipay's PayTask. Signing runs on the calling thread. The blocking
 * pay call runs on a new thread, and its result is posted back to the activity's UI thread, where
 * it becomes a CallbackHelper charge success or failure.
 */
package com.valrovan.official.pay;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.PayResult;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：在客户端拼接并签名订单，交给支付宝客户端，结果通过 CallbackHelper 返回
 */
public class AlipayPayment {

	private final Activity activity;
	/**
	 * key is sent as seller_id, and privateKey is read as a Base64 PKCS#8 key when signing.
	 */
	private final String partner, privateKey, notifyUrl, callbackUrl, key;

	private AlipayPayment(Activity activity, String partner, String privateKey, String notifyUrl,
			String callbackUrl, String key) {
		this.activity = activity;
		this.partner = partner;
		this.privateKey = privateKey;
		this.notifyUrl = notifyUrl;
		this.callbackUrl = callbackUrl;
		this.key = key;
	}

	public static AlipayPayment create(Activity activity, String partner, String privateKey, String notifyUrl,
			String callbackUrl, String key) {
		return new AlipayPayment(activity, partner, privateKey, notifyUrl, callbackUrl, key);
	}

	/**
	 * amount 单位为分。9000 为成功，6001 为取消，其余为失败。
	 */
	public void pay(String orderNo, String subject, String body, final long amount) {
		// Each value is wrapped in double quotes. total_fee converts fen to yuan by dividing by
		// 100d, so 1999 becomes 19.99 and 100 becomes 1.0.
		String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + key + "\"&out_trade_no=\"" + orderNo
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + (amount / 100d)
				+ "\"&notify_url=\"" + notifyUrl + "\"&return_url=\"" + callbackUrl
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		final String payInfo;
		try {
			// The signature covers orderInfo exactly as built above and is URL-encoded before it
			// is appended. Any signing failure reports -106 and no payment starts.
			payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo), "UTF-8") + "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			e.printStackTrace();
			CallbackHelper.onChargeFailure(-106, e.getMessage());
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the user finishes, so it runs off the UI thread.
				final String result = new PayTask(activity).pay(payInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The result string is matched for resultStatus={9000} or {6001}. A cancel
						// reports -102; anything else reports -106 with the raw result.
						if (result.contains("resultStatus={9000}")) {
							PayResult payResult = new PayResult();
							payResult.setAmount(amount);
							payResult.setPayIdentify("alipay");
							CallbackHelper.onChargeSuccess(payResult);
						} else if (result.contains("resultStatus={6001}")) {
							CallbackHelper.onChargeFailure(-102, result);
						} else {
							CallbackHelper.onChargeFailure(-106, result);
						}
					}
				});
			}
		}).start();
	}

	private String sign(String content) throws Exception {
		// Signs the UTF-8 bytes of content with SHA1WithRSA and returns the signature as Base64
		// without line breaks.
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
		signature.update(content.getBytes("UTF-8"));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
