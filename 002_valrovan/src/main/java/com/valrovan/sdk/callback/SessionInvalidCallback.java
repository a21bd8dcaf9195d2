/*
 * Registered by BaiduChannel.init for session invalidation. Code 0 reports a logout to the game
 * through CallbackHandler, and other codes are ignored.
 */
package com.valrovan.sdk.callback;

import com.baidu.gamesdk.IResponse;
import com.valrovan.sdk.open.CallbackHandler;

class SessionInvalidCallback implements IResponse<Void> {
    final BaiduChannel adapter;

    SessionInvalidCallback(BaiduChannel adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(int code, String msg, Void content) {
        if (code == 0) {
            CallbackHandler.onLogoutSuccess();
        }
    }
}
