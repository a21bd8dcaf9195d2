/*
 * Callback for the upload of one stored error log: a successful response deletes that entry from
 * ErrorLogStore, while start and error do nothing.
 */
package com.valrovan.sdk.init;

import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.util.ErrorLogStore;

import org.json.JSONObject;

/**
 * 错误日志上报的回调：服务器收下后删除本地的这条日志，失败时保留待下次上报
 */
class ReportBugCallback implements LoginListener<BaseResponse> {
    final ReportManager manager;
    final ErrorLogStore store;
    final JSONObject errorLog;

    ReportBugCallback(ReportManager manager, ErrorLogStore store, JSONObject errorLog) {
        this.manager = manager;
        this.store = store;
        this.errorLog = errorLog;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(BaseResponse bean) {
        // Works only if the log was stored under its "time" value as the key; under any other key
        // the entry stays.
        store.remove(errorLog.optString("time"));
    }

    @Override
    public void onError(ValroVanException e) {
    }
}
