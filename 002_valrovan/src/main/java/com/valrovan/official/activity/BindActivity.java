/*
 * Phone binding screen with a phone field, a code field, a button that requests an SMS code and a
 * submit button. Clicks go to one inner listener, which passes the raw field text to the bind
 * presenter either to send a code or to bind. The presenter drives the code button through
 * disableCodeButton, showCountdown and enableCodeButton, and reports success through
 * onBindSuccess. Close and back both just finish the screen.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.valrovan.official.mvp.BindContract;
import com.valrovan.official.mvp.presenter.BindPresenterImpl;
import com.valrovan.official.util.ToastUtil;

/**
 * 帐号绑定
 */
public class BindActivity extends BaseActivity implements BindContract.BindView {
	/**
	 * 返回
	 */
	private ImageButton closeButton;
	/**
	 * 手机号
	 */
	private EditText phoneEdit;
	/**
	 * 验证码
	 */
	private EditText codeEdit;
	/**
	 * 请求验证码
	 */
	private Button codeButton;
	/**
	 * 确定
	 */
	private Button submitButton;
	/**
	 * 监听代理
	 */
	private BindClickListener clickListener = new BindClickListener();
	/**
	 * 账号绑定功能
	 */
	private BindContract.BindPresenter presenter = new BindPresenterImpl(this, this);

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, BindActivity.class));
	}

	@Override
	public void onBackPressed() {
		// Back skips super and finishes through the same close path as the close button.
		clickListener.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln4_bind"));
		initViews();
	}

	/**
	 * 初始化视图引用
	 */
	private void initViews() {
		closeButton = (ImageButton) findViewById(id("ln4_bind_close_ibtn"));
		phoneEdit = (EditText) findViewById(id("ln4_bind_phone_edt"));
		codeEdit = (EditText) findViewById(id("ln4_bind_code_edt"));
		codeButton = (Button) findViewById(id("ln4_bind_code_btn"));
		submitButton = (Button) findViewById(id("ln4_bind_submit_btn"));

		closeButton.setOnClickListener(clickListener);
		codeButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}

	/**
	 * 禁用验证码按钮
	 */
	@Override
	public void disableCodeButton() {
		// The button stays visible but ignores taps until enableCodeButton makes it clickable
		// again.
		codeButton.setClickable(false);
	}

	/**
	 * 显示验证码倒计时
	 */
	@Override
	public void showCountdown(int count) {
		// The count is padded with two spaces on each side, so 60 shows as "  60s  ".
		codeButton.setText("  " + count + "s  ");
	}

	/**
	 * 启用获取手机验证码按钮
	 */
	@Override
	public void enableCodeButton() {
		// Restores the label from the ln4_bind_sms string, replacing the countdown text.
		codeButton.setText(string("ln4_bind_sms"));
		codeButton.setClickable(true);
	}

	/**
	 * 绑定提交
	 */
	@Override
	public void onBindSuccess(String account) {
		// Only a toast is shown; the screen stays open after binding.
		ToastUtil.show(BindActivity.this, string("ln4_bind_success"));
	}

	/**
	 * 控件监听器
	 */
	private class BindClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == closeButton.getId()) {
				close();

			} else if (v.getId() == codeButton.getId()) {
				requestCode();

			} else if (v.getId() == submitButton.getId()) {
				submitBind(phoneEdit.getText().toString(),
						codeEdit.getText().toString());

			}
		}

		/** 关闭 **/
		void close() {
			finish();
		}

		/** 请求验证码 **/
		void requestCode() {
			// The phone text is sent as typed; no check happens here.
			presenter.sendCode(phoneEdit.getText().toString());
		}

		/** 提交绑定 **/
		void submitBind(String phone, String code) {
			presenter.bind(phone, code);
		}
	}
}
