package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

/** Stand-in for the passport sign-in SDK (sapi2): see SapiAccountService. */
public interface SapiCallback<T extends SapiResult> {
    void onStart();

    void onFinish();

    void onSuccess(T result);

    void onFailure(T result);
}
