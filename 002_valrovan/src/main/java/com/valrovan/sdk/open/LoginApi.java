/*
 * Asks the server for a redirect address for a URL, using an OkHttpAsyncTask tied to the activity
 * given at construction; the answer arrives on the caller's listener as a RediretUrlResponse.
 */
package com.valrovan.sdk.open;

import android.app.Activity;

import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.dto.RediretUrlResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;

/**
 * 已登录用户的页面跳转：服务器返回带登录态的地址
 */
public class LoginApi {
    private final Activity activity;

    public LoginApi(Activity activity) {
        this.activity = activity;
    }

    public void redirectUrl(String openid, String url, LoginListener<RediretUrlResponse> listener) {
        OkHttpAsyncTask<RediretUrlResponse> task = new OkHttpAsyncTask<RediretUrlResponse>(listener, RediretUrlResponse.class, activity, false);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createRedirectUrlRequest(url));
    }
}
