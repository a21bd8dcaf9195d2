/*
 * Entry screen offering quick registration, account login and, when enabled, guest login, plus
 * contact rows. Quick registration and account login open their activity and finish this one.
 * Guest login goes through LoginPresenter, and onLoginSuccess runs checkCert then finishes. Which
 * views show depends on flags and strings in AppState.initialResult. Leaving needs two back
 * presses within two seconds; the second reports login failure -102 through CallbackHelper and
 * closes.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrovan.official.core.AppState;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.presenter.impl.LoginPresenterImpl;
import com.valrovan.official.presenter.login.LoginCallback;
import com.valrovan.official.presenter.login.LoginPresenter;
import com.valrovan.official.util.ToastUtil;
import com.valrovan.official.vo.UserBean;

public class IndexActivity extends BaseActivity implements LoginCallback {

    private IndexListener listener = new IndexListener();
    private LoginPresenter presenter;
    /**
     * Time in milliseconds of the last back press that showed the quit notice. It starts at 0, so
     * the first press always shows the notice.
     */
    private long lastBackTime;

    private TextView titleText;
    private Button quickRegButton;
    private Button accountButton;
    private Button guestButton;
    private TextView qqText, weixinText, phoneText;
    private ImageView logoImage;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, IndexActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_index"));
        bindViews();
        presenter = new LoginPresenterImpl(this, this);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(id("ln4_index_title_txt"));
        quickRegButton = (Button) findViewById(id("ln4_index_quick_reg_btn"));
        accountButton = (Button) findViewById(id("ln4_index_account_btn"));
        guestButton = (Button) findViewById(id("ln4_index_guest_btn"));
        qqText = (TextView) findViewById(id("ln4_index_qq_txt"));
        weixinText = (TextView) findViewById(id("ln4_index_weixin_txt"));
        phoneText = (TextView) findViewById(id("ln4_index_phone_txt"));
        logoImage = (ImageView) findViewById(id("ln4_index_logo_img"));

        quickRegButton.setOnClickListener(listener);
        accountButton.setOnClickListener(listener);
        guestButton.setOnClickListener(listener);

        // Without the isGuest flag the guest button is hidden; its listener is still set but
        // cannot be reached.
        if (!AppState.initialResult.isGuest) {
            guestButton.setVisibility(View.GONE);
        }

        if (!AppState.initialResult.isValroVan) {
            titleText.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE, so the logo's space stays in the layout.
        if (AppState.initialResult.isHideAllValroVan) {
            logoImage.setVisibility(View.INVISIBLE);
        }

        // Same rule as the other rows: shown with "label：value" only when non-null and non-empty.
        // This screen has no tip to hide when all three rows are gone.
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
    }

    private class IndexListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Finishes after starting the next screen, so this one does not stay in the back stack
            // behind it.
            if (v.getId() == quickRegButton.getId()) {
                MobileRegistActivity.start(IndexActivity.this);
                finish();
                return;
            }

            if (v.getId() == accountButton.getId()) {
                LoginActivity.start(IndexActivity.this);
                finish();
                return;
            }

            if (v.getId() == guestButton.getId()) {
                // The screen stays open here; it finishes only in onLoginSuccess.
                presenter.guestLogin();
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

            if (v.getId() == phoneText.getId()) {
                dialPhone(AppState.initialResult.phone);
                return;
            }

        }

        void dialPhone(String phone) {
            systemCall(phone);
        }

        void copyToClipboard(String text, String title) {
            systemCopy(text);
            ToastUtil.show(IndexActivity.this, string("ln4_index_copied") + title);
        }
    }

    private void handleBackPress() {
        // Example: with lastBackTime 10000, a press at 11500 is 1500 ms later, which is not over
        // 2000, so it cancels. A press at 12500 is 2500 ms later, so it shows the notice again and
        // restarts the window. A gap of exactly 2000 ms also cancels.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtil.show(IndexActivity.this, string("ln4_index_quit_notice"));
            lastBackTime = System.currentTimeMillis();
        } else {
            // Reports the cancel to the login callback as failure code -102 with the cancel text,
            // then closes the screen.
            CallbackHelper.onLoginFailure(-102, string("ln4_index_cancel"));
            finish();
        }
    }

    @Override
    public void onLoginSuccess(UserBean user) {
        checkCert(user);
        finish();
    }

}
