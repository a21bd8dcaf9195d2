/*
 * Forwards the init result from api.valroVanInit in ValroVanChannel.init to the game's
 * CallbackHandler.OnInitListener. Success passes through as onSuccess, and a failure keeps its
 * code and message unchanged. A null listener makes both callbacks silent, so init can be called
 * without one.
 */
package com.valrovan.sdk.callback;

import com.valrovan.official.open.CallbackHelper;
import com.valrovan.sdk.open.CallbackHandler;

/*******************************以下是SDK初始化阶段回调********************************/
class InitListenerAdapter implements CallbackHelper.OnInitListener {
    final ValroVanChannel channel;
    final CallbackHandler.OnInitListener listener;

    InitListenerAdapter(ValroVanChannel channel, CallbackHandler.OnInitListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onFailure(int resultCode, String message) {
        if (listener != null) {
            listener.onFailure(resultCode, message);
        }
    }
}
