/*
 * Auto-login screen that shows the remembered account and then logs in, either at once or after a
 * countdown. onCreate asks the presenter to load the account, which arrives in showAccount, and
 * then starts the countdown. The presenter reports back through onAuthComplete, which runs
 * checkCert and closes, or through showError, which falls back to the login screen. Tapping the
 * submit layout or pressing back leaves early, and both go through goLogin.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovan.official.core.AppState;
import com.valrovan.official.mvp.AutoLoginContract;
import com.valrovan.official.mvp.presenter.AutoLoginPresenterImpl;
import com.valrovan.official.vo.UserBean;

/**
 * 自动登录
 */
public class AutoLoginActivity extends BaseActivity implements AutoLoginContract.AutoLoginView {
	/**
	 * 用户参数
	 */
	UserBean userBean;
	/**
	 * 用户名
	 */
	private TextView accountText;
	TextView timerText;
	private LinearLayout submitLayout;
	/**
	 * 监听代理
	 */
	private SubmitClickListener clickListener = new SubmitClickListener();
	/**
	 * 倒计时
	 */
	private CountDownTimer countDownTimer;
	/**
	 * 自动登录功能
	 */
	AutoLoginContract.AutoLoginPresenter presenter = new AutoLoginPresenterImpl(this, this);

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, AutoLoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln4_auto_login"));
		initViews();
		// loadAccount is called before startCountdown, so with login_sec 0 the load request is
		// issued before autoLogin.
		presenter.loadAccount();
		startCountdown();
	}

	/**
	 * 自动登录完成
	 */
	@Override
	public void onAuthComplete(UserBean userBean) {
		checkCert(userBean);
		finish();
	}

	/**
	 * 错误提示
	 */
	@Override
	public void showError(String message) {
		super.showError(message);
		goLogin();
	}

	/**
	 * 显示用户名
	 */
	@Override
	public void showAccount(UserBean userBean) {
		this.userBean = userBean;
		if (this.userBean != null && this.userBean.getAccount() != null) {
			accountText.setText(this.userBean.getAccount());
		}
	}

	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes; goLogin then opens the login screen with the
		// loaded user and cancels any timer.
		goLogin();
	}

	/**
	 * 初始化视图引用
	 */
	private void initViews() {
		accountText = (TextView) findViewById(id("ln4_auto_login_account_txt"));
		timerText = (TextView) findViewById(id("ln4_auto_login_timer_txt"));
		submitLayout = (LinearLayout) findViewById(id("ln4_auto_login_submit_layout"));

		submitLayout.setOnClickListener(clickListener);
	}

	/**
	 * 启动倒计时
	 */
	private void startCountdown() {
		if (AppState.initialResult.login_sec == 0) {
			presenter.autoLogin();
		} else {
			// login_sec is multiplied by 1000 for the timer's length with a 500 ms tick; login_sec
			// 3 gives 3000 ms.
			countDownTimer = new AutoLoginTimer(AutoLoginActivity.this, AppState.initialResult.login_sec * 1000, 500);
			countDownTimer.start();
		}
	}

	/**
	 * 去登录
	 */
	void goLogin() {
		// userBean is still null if showAccount has not run, and that null is passed on.
		LoginActivity.start(AutoLoginActivity.this, userBean);
		// 未启动倒计时则没有计时器
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		finish();
	}

	/**
	 * 控件监听器
	 */
	private class SubmitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == submitLayout.getId()) {
				goLogin();
			}
		}
	}
}
