/*
 * TimerTask that, when it fires on the timer thread, posts an EdgeSnapRunnable for its float view
 * to the main thread.
 */
package com.valrovan.official.view;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * 计时到后在主线程让图标贴边
 */
class FloatEdgeTask extends TimerTask {
	final MyFloatView floatView;

	FloatEdgeTask(MyFloatView floatView) {
		this.floatView = floatView;
	}

	@Override
	public void run() {
		new Handler(Looper.getMainLooper()).post(new EdgeSnapRunnable(this));
	}
}
