/*
 * Passes the start, completion and error of a role report through to the caller's listener. Each
 * method checks for null first, so a report made with no listener runs without telling anyone.
 */
package com.valrovan.sdk.init;

import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.exception.ValroVanException;

/**
 * 角色上报的回调，结果转给调用方的监听（可为空）
 */
class CollectRoleCallback implements LoginListener<BaseResponse> {
    final ReportManager manager;
    final LoginListener<BaseResponse> listener;

    CollectRoleCallback(ReportManager manager, LoginListener<BaseResponse> listener) {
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
    public void onComplete(BaseResponse bean) {
        if (listener != null) {
            listener.onComplete(bean);
        }
    }

    /**
     * Errors only reach the caller's listener; nothing here retries the report.
     */
    @Override
    public void onError(ValroVanException e) {
        if (listener != null) {
            listener.onError(e);
        }
    }
}
