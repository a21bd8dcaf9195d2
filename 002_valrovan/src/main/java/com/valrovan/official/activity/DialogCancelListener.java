/*
 * Cancel listener for a progress dialog; cancelling the dialog stops HTTP tasks through
 * OkHttpAsyncTask.
 */
package com.valrovan.official.activity;

import android.content.DialogInterface;

import com.valrovan.official.oknet.OkHttpAsyncTask;

/**
 * 取消进度框时停止界面的网络任务
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	final BaseActivity activity;

	DialogCancelListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A static call with no argument, so it is not limited to this activity's tasks.
		OkHttpAsyncTask.stopAllHttpTask();
	}
}
