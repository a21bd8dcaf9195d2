/*
 * Receives the response of the request started by InitManager.init. Start and error events pass
 * straight to the caller's listener. On completion the response is parsed into
 * FusionSdkContext.initResult and the listener receives that result. Locally stored error logs are
 * then resent and an update check runs.
 */
package com.valrovan.sdk.init;

import android.content.Context;

import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.InitResponse;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.vo.InitResult;

class InitCallback implements LoginListener<InitResponse> {
    final InitManager manager;
    final LoginListener listener;
    final Context context;

    InitCallback(InitManager manager, LoginListener listener, Context context) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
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
        // Stored before anything else, so the listener and ReportManager.resendErrorLogs, which
        // checks isAllLog on this result, both see the new value.
        FusionSdkContext.initResult = InitResult.parse(response);
        if (listener != null) {
            listener.onComplete(FusionSdkContext.initResult);
        }

        //上报本地保存的错误日志
        ReportManager.getInstance().resendErrorLogs(context);

        UpdateManager.getInstance().checkUpdate(context);
    }

}
