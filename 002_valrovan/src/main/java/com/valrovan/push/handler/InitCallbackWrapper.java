/*
 * Sits between the network task and the caller's init callback, logging the outcome and persisting
 * a successful response.
 */
package com.valrovan.push.handler;

import com.valrovan.push.PushCallback;
import com.valrovan.push.dto.InitResponse;
import com.valrovan.push.error.BaseException;
import com.valrovan.push.util.Logger;

class InitCallbackWrapper implements PushCallback<InitResponse> {
    final NetworkManager manager;
    final PushCallback callback;

    InitCallbackWrapper(NetworkManager manager, PushCallback callback) {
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
    public void onSuccess(InitResponse response) {
        Logger.log("NetworkManager", "Init completed");
        // Caching comes before forwarding so that anything the caller triggers next, such as
        // requestNotify, can already read the token from preferences.
        manager.cacheInit(response);
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onError(BaseException error) {
        // Nothing is cached on failure, so a response stored earlier stays as it was.
        Logger.log("NetworkManager", "Init failed: " + error.getErrorCode());
        if (callback != null) {
            callback.onError(error);
        }
    }
}
