/*
 * Turns the Baidu pay result into the game's charge callback. On code 0 it builds a PayResult
 * tagged "baidu" whose amount is the order's total price in cents, as BaiduChannel.charge set it.
 * Any other code becomes failure -203 with "code:msg". A null listener gets nothing.
 */
package com.valrovan.sdk.callback;

import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.PayResult;

class PayCallback implements IResponse<PayOrderInfo> {
    final BaiduChannel adapter;
    final CallbackHandler.OnChargeListener listener;

    PayCallback(BaiduChannel adapter, CallbackHandler.OnChargeListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onResponse(int code, String msg, PayOrderInfo orderInfo) {
        if (listener != null) {
            if (code == 0) {
                PayResult result = new PayResult();

                result.setPayIdentify("baidu");
                result.setAmount(orderInfo.getTotalPriceCent());
                listener.onSuccess(result);
            } else {
                listener.onFailure(-203, code + ":" + msg);
            }
        }
    }
}
