/*
 * Passes the result of the aggregated login request both to an optional caller listener and to the
 * global CallbackHandler. On success it forwards the response first, then stores the union uid and
 * login data in FusionSdkContext and reports account, uid and token. On error it forwards the
 * exception and reports its code and message.
 */
package com.valrovan.sdk.core;

import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.open.CallbackHandler;

/**
 * 聚合SDK登录请求回调
 */
class LoginCallback implements LoginListener<LoginResponse>
{
    final SdkPlugin plugin;
    final LoginListener callback;
    LoginCallback(SdkPlugin plugin, LoginListener callback){
        this.plugin = plugin;
        this.callback = callback;

    }

    @Override
    public void onStart() {
        if (callback != null){
            callback.onStart();
        }
    }

    @Override
    public void onComplete(LoginResponse response) {
        handleLoginResponse(response);
    }

    public void handleLoginResponse(LoginResponse loginObj){
        if (callback != null){
            callback.onComplete(loginObj);
        }

        // loginObj.data must be non-null here. The caller's listener has already run, so it sees
        // the response before FusionSdkContext is updated.
        FusionSdkContext.unionUid = loginObj.data.getUnion_uid();
        FusionSdkContext.loginResult = loginObj.data;
        CallbackHandler.onLoginSuccess(loginObj.data.getAccount(), loginObj.data.getUnion_uid(), loginObj.data.getLogin_token());

    }

    @Override
    public void onError(ValroVanException e) {
        if (callback != null){
            callback.onError(e);
        }
        CallbackHandler.onLoginFailure(e.getErrorCode(), e.getMessage());
    }
}
