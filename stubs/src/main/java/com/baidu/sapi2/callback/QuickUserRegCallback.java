package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.QuickUserRegResult;
import com.baidu.sapi2.result.SapiResult;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public abstract class QuickUserRegCallback implements SapiCallback<SapiResult> {
    public abstract void onCaptchaRequired(SapiResult result);

    public abstract void onUsernameExist(QuickUserRegResult result);
}
