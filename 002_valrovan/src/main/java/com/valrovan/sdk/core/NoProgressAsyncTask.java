/*
 * Fixes BaseAsyncTask's progress type to Void for tasks that report no progress, keeping the
 * loading dialog behavior.
 */
package com.valrovan.sdk.core;

import android.content.Context;

/**
 * 无进度的BaseAsyncTask
 */
public class NoProgressAsyncTask<Params, Result> extends BaseAsyncTask<Params, Void, Result> {
    public NoProgressAsyncTask(Context context) {
        super(context);
    }
}
