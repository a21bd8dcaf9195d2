/*
 * Plain holder for a payment's amount and its pay channel identifier; the example game prints both
 * when a charge succeeds.
 */
package com.valrovan.sdk.vo;

/**
 * 支付结果：金额（分）与支付渠道标识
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
