/*
 * Handles the response of the request started by InitManager.initWithToast. Start and error events
 * go to the caller's listener when it exists. On completion the response is parsed and stored in
 * FusionSdkContext.initResult, replacing any earlier result, and then handed to the listener.
 */
package com.valrovan.sdk.init;

import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.InitResponse;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.vo.InitResult;

/**
 * 只保存初始化结果并通知监听者，不上报错误日志
 */
class ReinitCallback implements LoginListener<InitResponse> {
    final InitManager manager;
    final LoginListener listener;

    ReinitCallback(InitManager manager, LoginListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onError(ValroVanException ex) {
        if (listener != null) {
            listener.onError(ex);
        }
    }

    @Override
    public void onComplete(InitResponse response) {
        handleResponse(response);
    }

    public void handleResponse(InitResponse response) {
        // Parsed and stored even when listener is null, so the shared result updates either way.
        FusionSdkContext.initResult = InitResult.parse(response);
        if (listener != null) {
            listener.onComplete(FusionSdkContext.initResult);
        }
    }
}
