/*
 * AsyncTask base for push networking that keeps a context for subclasses; its default
 * doInBackground does nothing and returns null.
 */
package com.valrovan.push.dto;

import android.content.Context;
import android.os.AsyncTask;

/**
 * push 网络任务的基类
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected Context mContext;

	public BaseAsyncTask(Context context) {
		mContext = context;
	}

	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}
}
