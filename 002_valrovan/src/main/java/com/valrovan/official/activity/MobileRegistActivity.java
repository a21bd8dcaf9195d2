/*
 * Registers an account by mobile number: the screen collects phone, SMS code and password, checks
 * them with InputChecker, and hands a UserBean of type 12 to the protocol presenter's login
 * method. The activity is also the code callback, so the code presenter drives the send button
 * through disable, countdown text and re-enable. It is also the registration callback, whose
 * onRegistComplete runs checkCert and closes the screen. Sending a code checks only the phone
 * number, while submitting checks phone, code and password in that order and shows the first error
 * found.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrovan.official.mvp.ProtocolContract;
import com.valrovan.official.mvp.presenter.InputChecker;
import com.valrovan.official.mvp.presenter.ProtocolPresenterImpl;
import com.valrovan.official.presenter.code.CodeCallback;
import com.valrovan.official.presenter.code.CodePresenter;
import com.valrovan.official.presenter.impl.CodePresenterImpl;
import com.valrovan.official.vo.UserBean;

/**
 * 手机号注册：短信验证码加密码
 */
public class MobileRegistActivity extends BaseActivity implements CodeCallback, ProtocolContract.RegistCallback {

	private EditText phoneEdit, codeEdit, passwordEdit;
	private Button codeButton;
	/**
	 * Both presenters are built during field initialisation, so each receives this activity before
	 * onCreate has bound the views. The view fields stay null until then.
	 */
	private CodePresenter codePresenter = new CodePresenterImpl(this, this);
	private ProtocolContract.LoginPresenter registPresenter = new ProtocolPresenterImpl(this, this);

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, MobileRegistActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln4_mobile_regist"));
		phoneEdit = (EditText) findViewById(id("ln4_mobile_regist_phone_edt"));
		codeEdit = (EditText) findViewById(id("ln4_mobile_regist_code_edt"));
		passwordEdit = (EditText) findViewById(id("ln4_mobile_regist_psw_edt"));
		codeButton = (Button) findViewById(id("ln4_mobile_regist_code_btn"));
		// Back, submit and the account link are local finals because only the shared listener
		// compares against them. One listener serves all four views by identity checks.
		final ImageButton backButton = (ImageButton) findViewById(id("ln4_mobile_regist_back_ibtn"));
		final Button submitButton = (Button) findViewById(id("ln4_mobile_regist_submit_btn"));
		final TextView accountText = (TextView) findViewById(id("ln4_mobile_regist_account_regist_txt"));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == backButton) {
					onBackPressed();
				} else if (v == accountText) {
					// The screen finishes after switching to account registration, so the back
					// stack does not keep both registration forms.
					AccountRegistActivity.start(MobileRegistActivity.this);
					finish();
				} else if (v == codeButton) {
					String phone = phoneEdit.getText().toString();
					String error = InputChecker.checkMobile(phone);
					if (error != null) {
						showError(error);
					} else {
						codePresenter.sendCode(phone);
					}
				} else if (v == submitButton) {
					submit();
				}
			}
		};
		backButton.setOnClickListener(listener);
		accountText.setOnClickListener(listener);
		codeButton.setOnClickListener(listener);
		submitButton.setOnClickListener(listener);
	}

	private void submit() {
		UserBean userBean = new UserBean();
		userBean.setAccount(phoneEdit.getText().toString());
		userBean.setCode(codeEdit.getText().toString());
		userBean.setPassword(passwordEdit.getText().toString());
		userBean.setType(12);
		// The checks stop at the first failure. For example, if checkCode returns an error,
		// checkPassword is never called and only the code message is shown.
		String error = InputChecker.checkMobile(userBean.getAccount());
		if (error == null)
			error = InputChecker.checkCode(userBean.getCode());
		if (error == null)
			error = InputChecker.checkPassword(userBean.getPassword());
		if (error != null) {
			showError(error);
			return;
		}
		registPresenter.login(userBean);
	}

	@Override
	public void onBackPressed() {
		// Back always returns to IndexActivity and finishes this screen, rather than returning to
		// whatever started it.
		IndexActivity.start(this);
		finish();
	}

	@Override
	public void disableSendCode() {
		// setClickable(false) keeps the button visible, showing the countdown text, while ignoring
		// taps until enableSendCode restores the label and clickability.
		codeButton.setClickable(false);
	}

	@Override
	public void showCountdown(int second) {
		codeButton.setText("  " + second + "s  ");
	}

	@Override
	public void enableSendCode() {
		codeButton.setText(string("ln4_forget_password_send_code"));
		codeButton.setClickable(true);
	}

	/**
	 * 手机注册不重置密码
	 */
	@Override
	public void submitReset(String account, String password) {
	}

	@Override
	public void onRegistComplete(UserBean userBean) {
		// checkCert gets the new user before the screen finishes.
		checkCert(userBean);
		finish();
	}
}
