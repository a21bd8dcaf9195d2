/*
 * Handles the Baidu login result. On code 0 it shows the float view and passes the SDK's uid and
 * access token to adapter.login. Any other code becomes login failure -202 with the code and
 * message joined, so code 5 with message "x" gives "5:x".
 */
package com.valrovan.sdk.callback;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.valrovan.sdk.open.CallbackHandler;

class BaiduLoginCallback implements IResponse<Void> {
    final BaiduChannel adapter;
    final Activity activity;

    BaiduLoginCallback(BaiduChannel adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, String msg, Void content) {
        if (code == 0) {
            BDGameSDK.showFloatView(activity);
            String uid = BDGameSDK.getLoginUid();
            String accessToken = BDGameSDK.getLoginAccessToken();
            adapter.login(activity, uid, accessToken);
        } else {
            CallbackHandler.onLoginFailure(-202, code + ":" + msg);
        }
    }
}
