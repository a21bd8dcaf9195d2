package com.baidu.bdgame.sdk.account;

import android.content.Context;

/**
 * A step run by ActionRunner.run/execute after its pre-check. A failure goes to onFailure, which
 * hands on to onError unless overridden.
 */
public abstract class TaskCallback {
    final Context context;

    public TaskCallback(Context context) {
        this.context = context;
    }

    protected abstract void onSuccess(Context context);

    protected void onFailure(Context context, int code, String message) {
        onError(context, code, message);
    }

    protected void onError(Context context, int code, String message) {
    }
}
