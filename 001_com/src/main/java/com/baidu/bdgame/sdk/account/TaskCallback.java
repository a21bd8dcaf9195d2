package com.baidu.bdgame.sdk.account;

import android.content.Context;

/**
 * A step run by ActionRunner.run/execute after its pre-check. A failure goes to onFailure, which
 * hands on to onError unless overridden.
 */
public abstract class TaskCallback {

    /** The context each step is handed comes from ActionRunner's call. */
    public TaskCallback(Context context) {
    }

    protected abstract void onSuccess(Context context);

    protected void onFailure(Context context, int code, String message) {
        onError(context, code, message);
    }

    protected void onError(Context context, int code, String message) {
    }
}
