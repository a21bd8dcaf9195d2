package com.valrovan.sdk.core;

import android.content.Context;

/**
 * 无进度的BaseAsyncTask
 */
public class BaseAsyncTask2<Params, Result> extends BaseAsyncTask<Params, Void, Result> {
    public BaseAsyncTask2(Context context) {
        super(context);
    }
}
