/*
 * Payment outcome handed to charge listeners: the amount in fen and the payment channel's
 * identifier, such as alipay.
 */
package com.valrovan.official.vo;

/**
 * 支付结果
 */
public class PayResult {
	private long amount;
	private String payIdentify;

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getPayIdentify() {
		return payIdentify;
	}

	public void setPayIdentify(String payIdentify) {
		this.payIdentify = payIdentify;
	}
}
