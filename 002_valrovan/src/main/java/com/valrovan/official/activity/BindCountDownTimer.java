/*
 * Drives the bind notice dialog's auto-skip: each tick writes the remaining whole seconds into the
 * dialog's timer text, and finishing runs the dialog's skip action.
 */
package com.valrovan.official.activity;

import android.os.CountDownTimer;

class BindCountDownTimer extends CountDownTimer {

	final BindNoticeDialog owner;

	BindCountDownTimer(BindNoticeDialog bindNoticeDialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		owner = bindNoticeDialog;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Rounds up: 2500 ms left gives 2 + 1 = 3, so the label reads 1, not 0, in the last
		// second.
		owner.skipTimerText.setText(String.valueOf((int) millisUntilFinished / 1000 + 1));
	}

	@Override
	public void onFinish() {
		owner.clickListener.skip();
	}
}
