/*
 * Order reply whose data fields are all strings; each pay path reads its own subset.
 */
package com.valrovan.official.dto;

/**
 * 下单响应：网页支付地址，或银联流水号与模式，或支付宝的签约参数
 */
public class PayOrderResponse extends BaseResponse {
	public Data data;

	public static class Data {
		public String order_no, pay_url, tn_mode;
		public String partner, private_key, notify_url, callback_url, key;
	}
}
