/*
 * Channel list reply. Data holds coin amounts and tip texts, plus a list of Payment entries, each
 * naming one channel with identifiers, an is_sdk flag and remarks.
 */
package com.valrovan.official.dto;

import java.util.List;

/**
 * 支付渠道列表响应
 */
public class PayChannelListResponse extends BaseResponse {
	public Data data;

	public static class Data {
		public int ln_coin;
		public int ln_give;
		public String ln_coin_text;
		public String ln_tips;
		public List<Payment> payment;
	}

	public static class Payment {
		public String identify, client_identify, is_sdk, name, remarks;
	}
}
