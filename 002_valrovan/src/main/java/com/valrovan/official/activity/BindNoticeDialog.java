/*
 * Shows a dialog with an account and password, offering a button to bind the account or a skip
 * control that also fires on its own after a countdown. The static entry point builds the dialog
 * on the current activity, binds its views and starts the countdown. BindCountDownTimer writes
 * into the shared skipTimerText and calls the listener's skip when time runs out. Skipping saves a
 * screenshot of the dialog to external storage before dismissing. Binding opens BindActivity
 * instead, and both paths cancel the timer.
 */
package com.valrovan.official.activity;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovan.official.core.AppState;
import com.valrovan.official.open.Api;
import com.valrovan.official.util.ResourceHelper;
import com.valrovan.official.util.ToastUtil;
import com.valrovan.official.vo.CertResult;

import java.io.File;

public class BindNoticeDialog {
	private CountDownTimer countDownTimer;
	BindNoticeClickListener clickListener = new BindNoticeClickListener();

	private Dialog dialog;
	private TextView accountText;
	private TextView passwordText;
	private LinearLayout skipLayout;
	TextView skipTimerText;
	private Button submitButton;

	private String account;
	private String password;
	private String noticeTitle;
	private String noticeBody;

	public static void show(String account, String password, String noticeTitle, String noticeBody) {
		// The dialog is suppressed only when a cert result exists, its time is the login time and
		// it is forced; with no cert result it always shows.
		if(AppState.certResult == null || AppState.certResult.getTime() != CertResult.TIME_LOGIN || !AppState.certResult.isForce())
		new BindNoticeDialog(account, password, noticeTitle, noticeBody).showDialog();
	}

	private BindNoticeDialog(String account, String password, String noticeTitle, String noticeBody) {
		// Resources stay hooked while the dialog is styled, inflated and its views looked up;
		// restore comes after bindViews so every lookup happens while hooked.
		ResourceHelper.getInstance(Api.curActivity).hookResources(Api.curActivity);
		dialog = new Dialog(Api.curActivity, ResourceHelper.getInstance(Api.curActivity).getStyleRes(
				AppState.initialResult.skin));
		dialog.setContentView(ResourceHelper.getInstance(Api.curActivity).getLayoutRes("ln4_bind_notice"));
		dialog.getWindow().setWindowAnimations(0);

		this.account = account;
		this.password = password;
		this.noticeTitle = noticeTitle;
		this.noticeBody = noticeBody;
		bindViews();
		ResourceHelper.getInstance(Api.curActivity).restoreResources(Api.curActivity);
	}

	private void showDialog() {
		dialog.show();
		startCountDown();
	}

	private void bindViews() {
		accountText = (TextView) dialog
				.findViewById(ResourceHelper.getInstance(Api.curActivity).getIdRes("ln4_bind_notice_account_txt"));
		passwordText = (TextView) dialog
				.findViewById(ResourceHelper.getInstance(Api.curActivity).getIdRes("ln4_bind_notice_password_txt"));
		skipLayout = (LinearLayout) dialog
				.findViewById(ResourceHelper.getInstance(Api.curActivity).getIdRes("ln4_bind_notice_skip_btn"));
		skipTimerText = (TextView) dialog
				.findViewById(ResourceHelper.getInstance(Api.curActivity).getIdRes("ln4_bind_notice_skip_timer_txt"));
		submitButton = (Button) dialog
				.findViewById(ResourceHelper.getInstance(Api.curActivity).getIdRes("ln4_bind_notice_submit_btn"));

		skipLayout.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		accountText.setText(account);
		passwordText.setText(password);
	}

	private void startCountDown() {
		// A zero bind_sec skips at once without a timer, leaving countDownTimer null, which skip
		// and bindAccount check for.
		if(AppState.initialResult.bind_sec == 0){
			clickListener.skip();
		}else{
			// bind_sec is in seconds and the timer takes milliseconds: 5 gives a 5000 ms timer
			// ticking twice a second.
			countDownTimer = new BindCountDownTimer(this, AppState.initialResult.bind_sec * 1000, 500);
			countDownTimer.start();
		}
	}

	class BindNoticeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener serves both the skip layout and the submit button, told apart by view
			// id.
			if (v.getId() == skipLayout.getId()) {
				skip();
			} else if (v.getId() == submitButton.getId()) {
				bindAccount();
			}
		}

		void skip() {
			// The screenshot is taken before dismiss so the dialog's root view is still on screen.
			saveScreenshot();
			dialog.dismiss();
			if (countDownTimer != null)
				countDownTimer.cancel();
		}

		void bindAccount() {
			BindActivity.start(Api.curActivity);
			dialog.dismiss();
			if (countDownTimer != null)
				countDownTimer.cancel();
		}

		/**
		 * Saves to valrovan/save/<account>.png under external storage, named from the shown
		 * account text. If that file already exists, nothing is captured and no toast appears, so
		 * each account is captured once.
		 */
		void saveScreenshot() {
			String accountStr = accountText.getText().toString();
			File fileDir = new File(Environment.getExternalStorageDirectory(), "valrovan");
			File file = new File(fileDir, "save" + File.separator + accountStr + ".png");

			if (!file.exists()) {
				BaseActivity.systemScreenshot(file, submitButton.getRootView());
				ResourceHelper resourceHelper = ResourceHelper.getInstance(Api.curActivity);
				ToastUtil.show(Api.curActivity,
						resourceHelper.getPatchResources().getString(resourceHelper.getStringRes("ln4_bind_notice_screen_done")));
			}
		}
	}
	
}
