/*
 * Extends AsyncTask so a loading dialog shows while the task runs and is dismissed when it
 * finishes or is cancelled; cancelling the dialog cancels the task. Subclasses override
 * doInBackground, and setCancelAble only takes effect if called before execute reaches
 * onPreExecute.
 */
package com.valrovan.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.valrovan.sdk.dialog.LoadingDialog;

/**
 * 带加载框的异步任务：setCancelAble(true)时执行期间显示加载框，取消加载框即取消任务
 */
public class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected LoadingDialog mProgressDialog;
    private boolean mCancelAble = true;
    protected Context mContext;

    public BaseAsyncTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is skipped for non-Activity contexts and for finishing Activities, where
        // showing a window would fail.
        if (mCancelAble && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mProgressDialog = new LoadingDialog(mContext);
            // cancel(false) does not interrupt the worker thread; onCancelled then runs instead of
            // onPostExecute.
            mProgressDialog.setOnCancelListener(dialog -> cancel(false));
            mProgressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    /** 设置是否显示加载框 */
    public void setCancelAble(boolean cancelAble) {
        this.mCancelAble = cancelAble;
    }
}
