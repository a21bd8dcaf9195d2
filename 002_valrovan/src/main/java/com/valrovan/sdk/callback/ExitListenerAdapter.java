/*
 * Passes the official SDK's exit callbacks to the game's OnExitListener supplied to
 * ValroVanChannel.exit. onGameExit and onChannelExit are forwarded one to one, and both are
 * ignored when that listener is null.
 */
package com.valrovan.sdk.callback;

import com.valrovan.official.open.CallbackHelper;
import com.valrovan.sdk.open.CallbackHandler;

class ExitListenerAdapter implements CallbackHelper.OnExitListener {
    final ValroVanChannel channel;
    final CallbackHandler.OnExitListener listener;

    ExitListenerAdapter(ValroVanChannel channel, CallbackHandler.OnExitListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public void onGameExit() {
        if (listener != null) {
            listener.onGameExit();
        }
    }

    @Override
    public void onChannelExit() {
        if (listener != null) {
            listener.onChannelExit();
        }
    }
}
