/*
 * Adapts the charge callbacks of CallbackHelper.OnChargeListener to the SDK's own
 * CallbackHandler.OnChargeListener. A success result is copied into a new SDK PayResult before it
 * is forwarded. A failure passes its code and message through unchanged. When the wrapped listener
 * is null, both callbacks are dropped without any effect.
 */
package com.valrovan.sdk.callback;

import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.PayResult;
import com.valrovan.sdk.open.CallbackHandler;

class ChargeListenerAdapter implements CallbackHelper.OnChargeListener {

    final ValroVanChannel delegate;
    final CallbackHandler.OnChargeListener listener;

    ChargeListenerAdapter(ValroVanChannel delegate, CallbackHandler.OnChargeListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public void onSuccess(PayResult payResult) {
        if (this.listener != null) {
            // Only amount and pay identify are copied; any other field of the SDK PayResult keeps
            // its default value.
            com.valrovan.sdk.vo.PayResult sdkPayResult = new com.valrovan.sdk.vo.PayResult();
            sdkPayResult.setAmount(payResult.getAmount());
            sdkPayResult.setPayIdentify(payResult.getPayIdentify());
            this.listener.onSuccess(sdkPayResult);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (this.listener != null) {
            this.listener.onFailure(code, message);
        }
    }
}
