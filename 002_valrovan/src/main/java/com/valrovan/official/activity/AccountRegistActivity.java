/*
 * Account-and-password registration screen. It binds its views by resource name and sends every
 * click and the password toggle through one inner listener. That listener passes the typed account
 * and password to the registration presenter, which talks back through the RegistView methods
 * here. register turns the credentials into a UserBean and hands it to the login presenter, and
 * onRegistComplete reports the result through checkCert and closes. Shared settings in AppState
 * decide whether the guest link shows, which protocol text is used and whether the protocol can
 * open.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrovan.official.core.AppState;
import com.valrovan.official.mvp.ProtocolContract;
import com.valrovan.official.mvp.RegistContract;
import com.valrovan.official.mvp.presenter.ProtocolPresenterImpl;
import com.valrovan.official.mvp.presenter.RegistPresenterImpl;
import com.valrovan.official.util.ToastUtil;
import com.valrovan.official.vo.UserBean;

/**
 * 账号注册
 */
public class AccountRegistActivity extends BaseActivity implements RegistContract.RegistView, ProtocolContract.RegistCallback {
	/**
	 * 返回
	 */
	private ImageButton backButton;
	/**
	 * 账号输入框
	 */
	private EditText accountEdit;
	/**
	 * 密码输入框
	 */
	private EditText passwordEdit;
	/**
	 * 密码显示
	 */
	private CheckBox passwordToggle;
	/**
	 * 协议
	 */
	private TextView protocolText;
	/**
	 * 协议确认
	 */
	private CheckBox protocolCheck;
	/**
	 * 确定
	 */
	private Button submitButton;
	/**
	 * 游客登录
	 */
	private TextView guestText;
	/**
	 * 手机号注册
	 */
	private TextView mobileRegistText;

	/**
	 * 监听代理
	 */
	private RegistClickListener clickListener = new RegistClickListener();

	/**
	 * 注册功能
	 */
	private RegistContract.RegistPresenter registPresenter = new RegistPresenterImpl(
			this, this);
	/**
	 * 登录功能代理
	 */
	private ProtocolContract.LoginPresenter protocolPresenter = new ProtocolPresenterImpl(
			this, this);

	/**
	 * Static entry point; the calling activity starts this screen and is not finished here.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, AccountRegistActivity.class));
	}

	@Override
	public void onBackPressed() {
		// Back does not call super; it opens the index screen and finishes, the same path the back
		// button takes.
		clickListener.openIndex();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layout, id and string resolve names through BaseActivity's resource helper, which
		// super.onCreate creates, so these calls must come after it.
		setContentView(layout("ln4_account_regist"));
		initViews();
	}

	/**
	 * 初始化视图引用
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(id("ln4_account_regist_back_ibtn"));

		accountEdit = (EditText) findViewById(id("ln4_account_regist_accout_edt"));

		passwordEdit = (EditText) findViewById(id("ln4_account_regist_psw_edt"));

		passwordToggle = (CheckBox) findViewById(id("ln4_account_regist_psw_chk"));

		protocolText = (TextView) findViewById(id("ln4_account_regist_protocal_txt"));

		protocolCheck = (CheckBox) findViewById(id("ln4_account_regist_protocal_chk"));

		submitButton = (Button) findViewById(id("ln4_account_regist_submit_btn"));

		guestText = (TextView) findViewById(id("ln4_account_regist_guest_txt"));

		mobileRegistText = (TextView) findViewById(id("ln4_account_regist_mobile_regist_txt"));

		// One listener serves every view; onClick tells them apart by id, so each bound view needs
		// its own id.
		backButton.setOnClickListener(clickListener);
		passwordToggle.setOnCheckedChangeListener(clickListener);
		protocolText.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		guestText.setOnClickListener(clickListener);
		mobileRegistText.setOnClickListener(clickListener);

		// 隐藏游客登录
		if (!AppState.initialResult.isGuest) {
			// The guest link stays reachable only when initialResult.isGuest is true.
			guestText.setVisibility(View.GONE);
		}

		// 使用简要协议文字
		if (!AppState.initialResult.isValroVan) {
			protocolText.setText(string("ln4_account_regist_protocal_brief"));
		}
	}

	/**
	 * 协议是否确认
	 */
	@Override
	public boolean isProtocolChecked() {
		// Read from the checkbox each time it is asked; nothing is cached.
		return protocolCheck.isChecked();
	}

	/**
	 * 注册
	 */
	@Override
	public void register(String account, String password) {
		// 构建注册参数
		UserBean userBean = new UserBean();
		userBean.setAccount(account);
		userBean.setPassword(password);
		// The request goes out through the login presenter, not the registration one, with the
		// fixed type 11 set on the bean.
		userBean.setType(11);
		protocolPresenter.login(userBean);
	}

	/**
	 * 注册完成
	 */
	@Override
	public void onRegistComplete(UserBean userBean) {
		// checkCert reports success or failure to the SDK callback based on AppState.certResult;
		// the screen closes either way.
		checkCert(userBean);
		finish();
	}

	/**
	 * 控件监听器
	 */
	private class RegistClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

		@Override
		public void onClick(View v) {

			// Ids are compared in turn; a view matching none of them is ignored.
			if (v.getId() == backButton.getId()) {
				openIndex();

			} else if (v.getId() == protocolText.getId()) {
				openProtocol();

			} else if (v.getId() == submitButton.getId()) {
				submitAccount();

			} else if (v.getId() == guestText.getId()) {
				requestGuestLogin();

			} else if (v.getId() == mobileRegistText.getId()) {
				openMobileRegist();

			}
		}

		@Override
		public void onCheckedChanged(CompoundButton v, boolean checked) {

			if (v.getId() == passwordToggle.getId()) {
				// Checked shows the password as plain text through
				// HideReturnsTransformationMethod; unchecked masks it again with
				// PasswordTransformationMethod.
				passwordEdit.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());

			}
		}

		/** 打开首页 **/
		void openIndex() {
			IndexActivity.start(AccountRegistActivity.this);
			finish();
		}

		/** 打开协议 **/
		void openProtocol() {
			// Opens only when sdkState equals 2; otherwise a toast is shown and protocalUrl is
			// never read.
			if (AppState.isSdkStateReady()) {
				NoticeDialogActivity.start(AccountRegistActivity.this,
						AppState.initialResult.protocalUrl);

			} else {
				ToastUtil.show(AccountRegistActivity.this, string("ln4_account_regist_protocol_fail"));
			}
		}

		/** 游客登录 **/
		void requestGuestLogin() {
			protocolPresenter.guestLogin();
		}

		/** 手机号注册 **/
		void openMobileRegist() {
			MobileRegistActivity.start(AccountRegistActivity.this);
			finish();
		}

		/** 提交注册 **/
		void submitAccount() {
			// The field text is passed exactly as typed; no trimming or checks happen here.
			registPresenter.submit(accountEdit.getText().toString(),
					passwordEdit.getText().toString());
		}
	}
}
