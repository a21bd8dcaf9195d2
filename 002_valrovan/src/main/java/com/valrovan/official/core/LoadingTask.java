/*
 * AsyncTask base that shows a loading dialog while the task runs: onPreExecute creates and shows
 * it, and onPostExecute dismisses it. setCancelAble(false) turns both steps off. doInBackground
 * returns null here, so a task yields null unless it overrides it.
 */
package com.valrovan.official.core;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.valrovan.official.view.LoadingDialog;

public class LoadingTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private static final String TAG = LoadingTask.class.getSimpleName();
	/**
	 * 进度条
	 */
	protected LoadingDialog mProgressDialog;
	/**
	 * 是否显示Dialog
	 */
	private boolean mCancelAble = true;
	/**
	 * 上下文
	 */
	protected Context mContext;

	public LoadingTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCancelAble) {
			mProgressDialog = new LoadingDialog(mContext);
			// The dialog shows only with an owner activity that is not finishing, so a
			// non-Activity context never displays it.
			if (mContext instanceof Activity) {
				mProgressDialog.setOwnerActivity((Activity) mContext);
			}
			mProgressDialog.setOnCancelListener(new CancelListener(this));
			if (mProgressDialog.getOwnerActivity() != null
					&& !mProgressDialog.getOwnerActivity().isFinishing()) {
				mProgressDialog.show();
			}
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (mCancelAble) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}

	/**
	 * 设置是否显示Dialog
	 * 
	 * @param cancelAble
	 */
	public void setCancelAble(boolean cancelAble) {
		this.mCancelAble = cancelAble;
	}
}
