/*
 * Dialog cancel listener that calls cancel(true) on its LoadingTask, so cancelling the progress
 * dialog also cancels the task and allows interruption.
 */
package com.valrovan.official.core;

import android.content.DialogInterface;

/**
 * 取消进度框时取消其任务
 */
class CancelListener implements DialogInterface.OnCancelListener {
	final LoadingTask<?, ?, ?> task;

	CancelListener(LoadingTask<?, ?, ?> task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
