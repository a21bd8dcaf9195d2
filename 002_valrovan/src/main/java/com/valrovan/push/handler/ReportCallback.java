/*
 * Wraps the callback handed to NetworkManager.reportEvent for one network report, carrying the
 * push id and status so the log lines can name them.
 */
package com.valrovan.push.handler;

import com.valrovan.push.PushCallback;
import com.valrovan.push.dto.BaseResponse;
import com.valrovan.push.error.BaseException;
import com.valrovan.push.util.Logger;

/**
 * Logs each report's outcome with its push id and status, then forwards it. The callback may be
 * null.
 */
class ReportCallback implements PushCallback<BaseResponse> {
    final NetworkManager manager;
    final PushCallback callback;
    final String msid;
    final int status;

    ReportCallback(NetworkManager manager, PushCallback callback, String msid, int status) {
        this.manager = manager;
        this.callback = callback;
        this.msid = msid;
        this.status = status;
    }

    @Override
    public void onStart() {
        // onStart is forwarded as is, without logging.
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        Logger.log("NetworkManager", "Reported: " + msid + ", stauts=" + status);
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onError(BaseException ex) {
        // Only failures of the network task arrive here; a missing token is handled by reportEvent
        // itself and never reaches this class.
        Logger.log("NetworkManager", "Report failed: " + msid + ", errCode=" + ex.getErrorCode());
        if (callback != null) {
            callback.onError(ex);
        }
    }
}
