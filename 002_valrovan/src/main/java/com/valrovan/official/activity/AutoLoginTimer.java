/*
 * Counts down on AutoLoginActivity, showing the seconds left in its timerText and calling its
 * presenter's autoLogin when time runs out.
 */
package com.valrovan.official.activity;

import android.os.CountDownTimer;

class AutoLoginTimer extends CountDownTimer {

	final AutoLoginActivity activity;

	AutoLoginTimer(AutoLoginActivity autoLoginActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = autoLoginActivity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The cast applies before the division: 2500 ms shows 3 and 999 ms shows 1, so the display
		// never reaches 0.
		activity.timerText.setText(String.valueOf((int) millisUntilFinished / 1000 + 1));
	}

	@Override
	public void onFinish() {
		activity.presenter.autoLogin();
	}
}
