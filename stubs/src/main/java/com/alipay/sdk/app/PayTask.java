package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client's PayTask (a billing SDK, not rebuilt here). It takes the signed
 * order string and answers unpaid ("resultStatus={4000}") unless a test's own call set another
 * answer with {@link #setNextResult(String)}.
 */
public class PayTask {

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String result = nextResult != null ? nextResult : "resultStatus={4000};memo={unpaid};result={}";
        nextResult = null;
        return result;
    }

    /** For tests only: the answer of the next pay call. */
    public static void setNextResult(String result) {
        nextResult = result;
    }
}
