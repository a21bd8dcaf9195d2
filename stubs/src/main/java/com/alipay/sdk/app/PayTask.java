package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client's PayTask (a billing SDK, not rebuilt here). It takes the signed
 * order string and always answers unpaid ("resultStatus={4000}").
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={unpaid};result={}";
    }
}
