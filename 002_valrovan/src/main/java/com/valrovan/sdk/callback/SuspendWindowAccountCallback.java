/*
 * Registered by BaiduChannel.init. It keeps the activity captured there and uses it to close the
 * float view after a successful account switch, alongside the logout report and the loggedIn flip.
 */
package com.valrovan.sdk.callback;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.valrovan.sdk.open.CallbackHandler;

/**
 * 悬浮窗切换账号回调：成功时通知注销并关闭悬浮窗
 */
class SuspendWindowAccountCallback implements IResponse<Void> {
    final BaiduChannel adapter;
    final Activity activity;

    SuspendWindowAccountCallback(BaiduChannel adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, String msg, Void content) {

        // A nonzero code falls to the empty default, which leaves loggedIn and the float view
        // unchanged.
        switch (code) {
            case 0:
                CallbackHandler.onLogoutSuccess();
                // With loggedIn false, this sets it true, so the next logout call skips its logout.
                adapter.loggedIn = !adapter.loggedIn;

                BDGameSDK.closeFloatView(activity);
                break;

            default:
                break;
        }
    }
}
