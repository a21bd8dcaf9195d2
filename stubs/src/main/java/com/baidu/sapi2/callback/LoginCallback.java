package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.result.SapiResult;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public abstract class LoginCallback implements SapiCallback<SapiResult> {
    public abstract void onCaptchaRequired(SapiResult result);

    public abstract void onProxyActionRequired(LoginResult result);

    public abstract void onLoginTypeConflict(LoginResult result);
}
