/*
 * Logs how many messages a notification fetch returned, or its error code, then forwards the
 * result unchanged to the caller's callback, which may be null.
 */
package com.valrovan.push.handler;

import com.valrovan.push.PushCallback;
import com.valrovan.push.dto.GetNotifyResponse;
import com.valrovan.push.error.BaseException;
import com.valrovan.push.util.Logger;

class NotifyCallbackWrapper implements PushCallback<GetNotifyResponse> {
    final NetworkManager manager;
    final PushCallback callback;

    NotifyCallbackWrapper(NetworkManager manager, PushCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(GetNotifyResponse response) {
        // Reading the size requires response.data and its msg_data list to be non-null on success.
        Logger.log("NetworkManager", "Notify received: " + response.data.msg_data.size() + " total");
        // Unlike the init wrapper, nothing is cached here; the stored token is left as it was.
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onError(BaseException error) {
        Logger.log("NetworkManager", "Notify request failed: " + error.getErrorCode());
        if (callback != null) {
            callback.onError(error);
        }
    }
}
