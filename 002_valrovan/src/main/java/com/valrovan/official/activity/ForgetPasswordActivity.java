/*
 * Password-reset screen with fields for account, verification code and new password. The listener
 * sends the code and submits the form through CodePresenter, which reports back through this
 * activity's CodeCallback methods: disableSendCode, then showCountdown, then enableSendCode for
 * the button, and submitReset with the account and password. submitReset logs in through
 * LoginPresenter with a UserBean of type 11; onLoginSuccess runs checkCert, sets result 1 and
 * finishes. Leaving by back sets result 0. Contact rows come from AppState.initialResult and are
 * shown only when their value is present.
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
import com.valrovan.official.presenter.code.CodeCallback;
import com.valrovan.official.presenter.code.CodePresenter;
import com.valrovan.official.presenter.impl.CodePresenterImpl;
import com.valrovan.official.presenter.impl.LoginPresenterImpl;
import com.valrovan.official.presenter.login.LoginCallback;
import com.valrovan.official.presenter.login.LoginPresenter;
import com.valrovan.official.util.ToastUtil;
import com.valrovan.official.vo.UserBean;

public class ForgetPasswordActivity extends BaseActivity implements CodeCallback, LoginCallback{

    /**
     * One listener serves every button and the checkbox, and dispatches by comparing view IDs.
     */
    private ForgetPasswordListener listener = new ForgetPasswordListener();
    private CodePresenter codePresenter = new CodePresenterImpl(this,this);
    private LoginPresenter loginPresenter = new LoginPresenterImpl(this,this);

    private ImageButton backButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private CheckBox passwordCheck;
    private EditText codeEdit;
    private Button codeButton;
    private Button submitButton;
    private TextView tipsText;
    private TextView qqText, weixinText, phoneText;

    @Override
    public void onBackPressed() {
        listener.goBack();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        // Started for result with request code 11; the caller receives 1 after a successful login
        // or 0 when the user backs out.
        activity.startActivityForResult(intent, 11);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_forget_password"));
        bindViews();
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(id("ln4_forget_password_back_ibtn"));
        accountEdit = (EditText) findViewById(id("ln4_forget_password_accout_edt"));
        passwordEdit = (EditText) findViewById(id("ln4_forget_password_psw_edt"));
        passwordCheck = (CheckBox) findViewById(id("ln4_forget_password_psw_chk"));
        codeEdit = (EditText) findViewById(id("ln4_forget_password_code_edt"));
        codeButton = (Button) findViewById(id("ln4_forget_password_code_btn"));
        submitButton = (Button) findViewById(id("ln4_forget_password_submit_btn"));
        qqText = (TextView) findViewById(id("ln4_forget_password_qq_txt"));
        weixinText = (TextView) findViewById(id("ln4_forget_password_weixin_txt"));
        phoneText = (TextView) findViewById(id("ln4_forget_password_phone_txt"));
        tipsText = (TextView) findViewById(id("ln4_forget_password_tips_txt"));

        backButton.setOnClickListener(listener);
        passwordCheck.setOnCheckedChangeListener(listener);
        codeButton.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);

        //联系方式处理。联系方式都没有，则不显示提示
        if (null != AppState.initialResult.qq && !("".equals(AppState.initialResult.qq))) {
            qqText.setText(AppState.initialResult.txt_qq + "：" + AppState.initialResult.qq);
            qqText.setOnClickListener(listener);
        } else {
            qqText.setVisibility(View.GONE);
        }

        if (null != AppState.initialResult.weixin && !("".equals(AppState.initialResult.weixin))) {
            weixinText.setText(AppState.initialResult.txt_weixin + "：" + AppState.initialResult.weixin);
            weixinText.setOnClickListener(listener);
        } else {
            weixinText.setVisibility(View.GONE);
        }

        if (null != AppState.initialResult.phone && !("".equals(AppState.initialResult.phone))) {
            phoneText.setText(AppState.initialResult.txt_phone + "：" + AppState.initialResult.phone);
            phoneText.setOnClickListener(listener);
        } else {
            phoneText.setVisibility(View.GONE);
        }

        // The tip is hidden only when all three rows are gone. It uses INVISIBLE, so it keeps its
        // space in the layout.
        if (qqText.getVisibility() == View.GONE && weixinText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
            tipsText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void disableSendCode() {
        // Only clickability is turned off, so the button stays enabled while the countdown text
        // replaces its label.
        codeButton.setClickable(false);
    }

    @Override
    public void showCountdown(int second) {
        // Padded with spaces on both sides; 60 gives "  60s  ".
        codeButton.setText("  " + second + "s  ");
    }

    @Override
    public void enableSendCode() {
        // Both the label and clickability come back only here. If this call never comes, the
        // button stays locked showing the last countdown value.
        codeButton.setText(string("ln4_forget_password_send_code"));
        codeButton.setClickable(true);
    }

    @Override
    public void submitReset(String account, String password) {
        // The request is built from the account and password passed in by the presenter, not read
        // again from the edit fields.
        UserBean userBean = new UserBean();
        userBean.setAccount(account);
        userBean.setPassword(password);
        userBean.setType(11);
        loginPresenter.login(userBean);
    }

    @Override
    public void onLoginSuccess(UserBean user) {
        // checkCert runs before the result is set and the activity finishes.
        checkCert(user);
        setResult(1);
        finish();
    }

    private class ForgetPasswordListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        @Override
        public void onClick(View v) {
            // Each branch compares against a bound view's ID and returns. A click that matches
            // none of the branches does nothing.
            if (v.getId() == backButton.getId()) {
                goBack();
                return;
            }

            if (v.getId() == codeButton.getId()) {
                sendCode();
                return;
            }

            if (v.getId() == submitButton.getId()) {
                submitForm();
                return;
            }

            if (v.getId() == phoneText.getId()) {
                dialPhone(AppState.initialResult.phone);
                return;
            }

            if (v.getId() == qqText.getId()) {
                copyToClipboard(AppState.initialResult.qq, AppState.initialResult.txt_qq);
                return;
            }

            if (v.getId() == weixinText.getId()) {
                copyToClipboard(AppState.initialResult.weixin, AppState.initialResult.txt_weixin);
                return;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == passwordCheck.getId()) {
                // Checked shows the password as plain text; unchecked masks it again.
                passwordEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                return;
            }
        }

        void goBack() {
            setResult(0);
            finish();
        }

        void sendCode() {
            // The text is passed raw, with no trimming or empty check here.
            codePresenter.sendCode(accountEdit.getText().toString());
        }

        void submitForm() {
            // Argument order is account, code, then new password.
            codePresenter.resetPassword(accountEdit.getText().toString(), codeEdit.getText().toString(), passwordEdit.getText().toString());
        }

        void dialPhone(String phone) {
            systemCall(phone);
        }

        void copyToClipboard(String text, String title) {
            systemCopy(text);
            ToastUtil.show(ForgetPasswordActivity.this, string("ln4_forget_password_copied") + title);
        }
    }
}
