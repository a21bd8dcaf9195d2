/*
 * Receives the Baidu exit confirmation started by BaiduChannel.exit. If a listener was given, it
 * closes the float view and calls onChannelExit. If the listener is null, nothing happens, and the
 * float view also stays open.
 */
package com.valrovan.sdk.callback;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;
import com.valrovan.sdk.open.CallbackHandler;

class ExitCallback implements OnGameExitListener {
    final BaiduChannel adapter;
    final CallbackHandler.OnExitListener listener;
    final Activity activity;

    ExitCallback(BaiduChannel adapter, CallbackHandler.OnExitListener listener, Activity activity) {
        this.adapter = adapter;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onGameExit() {
        if (listener != null) {
            BDGameSDK.closeFloatView(activity);
            listener.onChannelExit();
        }
    }
}
