/*
 * Runs the screen that binds an account with a password and a code sent to that account. The work
 * is delegated to an InputValidator set from outside: the get-code button calls validateAccount,
 * and the send result comes back through onVerifycodeSent. That method records the account, starts
 * a VerifycodeCountdown and shows an SMS or mail tip. Complete is enabled only when the typed
 * account equals the one the code was sent to; it then passes account, password and code to
 * validateCredentials. The three field watchers re-check that state after every edit.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

public class NonBaiduAccountBindController extends ViewController {
    /**
     * Null until the first successful send; AccountWatcher checks for null before stopping it.
     */
    VerifycodeCountdown countdown;
    boolean pending = false;
    /**
     * The account the last code was sent to. isValidAccount requires the typed account to equal
     * it, so complete stays disabled until a code has been sent.
     */
    String accountName;
    private ImageView closeButton;
    EditText accountInput;
    ImageView accountClearButton;
    EditText passwordInput;
    ImageView passwordClearButton;
    ImageView passwordShowButton;
    EditText verifycodeInput;
    TextView verifycodeButton;
    ImageView verifycodeClearButton;
    private TextView sentTipText;
    private TextView loginMailText;
    private Button completeButton;
    /**
     * May be null; then both the get-code and complete buttons do nothing.
     */
    InputValidator validator;

    public NonBaiduAccountBindController(final ViewControllerManager controllerManager) {
        super(controllerManager);
    }

    @Override
    protected View onCreateView(final Activity activity) {
        // Only inflates and caches views; every listener is attached later in onInitView.
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayoutId(getContext(), "bdp_view_controller_account_not_baidu_bind"), null);

        closeButton = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "imgClose"));
        accountInput = (EditText)view.findViewById(ResourceUtil.getId(getContext(), "edtAccount"));
        accountClearButton = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "imgAccountDel"));
        passwordInput = (EditText)view.findViewById(ResourceUtil.getId(getContext(), "edtPassword"));
        passwordClearButton = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "imgPasswordDel"));
        passwordShowButton = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "imgPasswordShow"));
        verifycodeInput = (EditText)view.findViewById(ResourceUtil.getId(getContext(), "edtVerifycode"));
        verifycodeClearButton = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "imgVerifycodeDel"));
        verifycodeButton = (TextView)view.findViewById(ResourceUtil.getId(getContext(), "txtGetVerifycode"));
        sentTipText = (TextView)view.findViewById(ResourceUtil.getId(getContext(), "txtSentTip"));
        loginMailText = (TextView)view.findViewById(ResourceUtil.getId(getContext(), "txtLoginMail"));
        completeButton = (Button)view.findViewById(ResourceUtil.getId(getContext(), "btnComplete"));

        return view;
    }

    @Override
    protected void onInitView(final Activity activity, View view) {
        TipUtil.show(activity, StringTable.get(16));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Besides the button check, AccountWatcher stops the countdown on each account edit.
        accountInput.addTextChangedListener(new AccountWatcher(this));
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(accountInput.getText())) {
                    accountClearButton.setVisibility(View.VISIBLE);
                } else {
                    // The account and code rows use INVISIBLE, so they keep the clear icon's
                    // space; the password row uses GONE.
                    accountClearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        accountClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountInput.setText("");
            }
        });

        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(passwordInput.getText())) {
                    passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    passwordClearButton.setVisibility(View.GONE);
                }
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done acts like tapping complete, but only while it is enabled; returning false
                // lets the keyboard's default handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE && completeButton.isEnabled()) {
                    completeButton.performClick();
                }
                return false;
            }
        });
        passwordClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordInput.setText("");
            }
        });
        passwordShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected means the password is shown in plain text.
                if (view.isSelected()) {
                    view.setSelected(false);
                    passwordInput.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    view.setSelected(true);
                    passwordInput.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        verifycodeInput.addTextChangedListener(new NonBaiduVerifycodeWatcher(this));
        verifycodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(verifycodeInput.getText())) {
                    verifycodeClearButton.setVisibility(View.VISIBLE);
                } else {
                    verifycodeClearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        verifycodeClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifycodeInput.setText("");
            }
        });

        // The button disables itself only when validateAccount returns true. It is enabled again
        // by a failed onVerifycodeSent or when the countdown finishes.
        verifycodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler, the complete handler and updateCompleteButton all format the
                // account the same way, so the strings compared against accountName match.
                String account = AccountFormatter.format(accountInput.getEditableText().toString());
                if (validator != null && validator.validateAccount(account)) {
                    view.setEnabled(false);
                }
            }
        });
        loginMailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a mail app to read the code, then hides both the sent tip and the mail
                // login link.
                getContext().startActivity(Intent.createChooser(
                        Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL), null));
                sentTipText.setVisibility(View.GONE);
                loginMailText.setVisibility(View.GONE);
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = AccountFormatter.format(accountInput.getEditableText().toString());
                String password = passwordInput.getEditableText().toString();
                String verifycode = verifycodeInput.getEditableText().toString();

                if (validator != null) {
                    // The return value is ignored; any feedback has to come from the validator
                    // itself.
                    validator.validateCredentials(account, password, verifycode);
                }
            }
        });

        // Starts disabled, because no code has been sent yet and accountName is still null.
        updateCompleteButton();
        super.onInitView(activity, view);
    }

    /**
     * Enables complete only if the account passes isValidAccount and the password and code are
     * both non-empty; no minimum password length is checked here.
     */
    final void updateCompleteButton() {
        String account = AccountFormatter.format(accountInput.getEditableText().toString());
        String password = passwordInput.getEditableText().toString();
        String verifycode = verifycodeInput.getEditableText().toString();
        // For example, if the code went to name1 and the field now reads name2, this branch
        // disables the button even when a password and code are filled in.
        if (!isValidAccount(account)) {
            completeButton.setEnabled(false);
        } else if (TextUtils.isEmpty(password)) {
            completeButton.setEnabled(false);
        } else if (TextUtils.isEmpty(verifycode)) {
            completeButton.setEnabled(false);
        } else {
            completeButton.setEnabled(true);
        }
    }

    /**
     * 验证码发送回调
     * 
     * @param resultCode   发送结果，0表示发送成功，非0值表示发送失败
     * @param resultMsg    发送结果描述信息
     * @param isPhone      是否发送到手机
     * @param account      发送验证码的目标账号
     */
    public void onVerifycodeSent(int resultCode, String resultMsg, boolean isPhone, String account) {
        // On success the account is stored before updateCompleteButton runs, so a password and
        // code already typed can enable complete at once. A new countdown starts, and the tip text
        // depends on isPhone.
        if (resultCode == 0) {
            accountName = account;
            updateCompleteButton();
            sentTipText.setVisibility(View.VISIBLE);
            countdown = new VerifycodeCountdown(this);
            countdown.start();
            if (isPhone) {
                // For a phone the mail link is hidden but keeps its space; for mail it is shown so
                // the user can open a mail app.
                loginMailText.setVisibility(View.INVISIBLE);
                sentTipText.setText(ResourceUtil.getStringId(getContext(),
                        "bdp_account_visitor_bind_sent_tip_sms"));
            } else {
                loginMailText.setVisibility(View.VISIBLE);
                sentTipText.setText(ResourceUtil.getStringId(getContext(),
                        "bdp_account_visitor_bind_sent_tip_mail"));
            }
        } else {
            // On failure the get-code button becomes usable again with its original label, and the
            // message is shown as a toast.
            verifycodeButton.setEnabled(true);
            verifycodeButton.setText(
                    ResourceUtil.getStringId(getContext(), "bdp_account_visitor_bind_verifycode_get"));
            ToastUtil.show(getContext(), resultMsg);
        }
    }

    private boolean isValidAccount(String account) {
        // All three must hold: the account is non-empty, it equals accountName, and it is accepted
        // by either PhoneMasker.matches or AccountFormatter.isValid.
        return !TextUtils.isEmpty(account) && account.equals(accountName)
                && (PhoneMasker.matches(account) || AccountFormatter.isValid(account));
    }

    public void setValidator(InputValidator validator) {
        this.validator = validator;
    }

    /**
     * validateAccount's result decides whether the get-code button disables itself; this
     * controller never uses validateCredentials's result.
     */
    public interface InputValidator {
        /**
         * 处理绑定账号的输入.
         *
         * @param account 待绑定的账号
         * @param password 账号的密码
         * @param verifycode 发送给账号的验证码
         */
        boolean validateCredentials(String account, String password, String verifycode);

        /**
         * 处理待绑定账号的验证码请求
         *
         * @param account 待绑定的账号
         */
        boolean validateAccount(String account);
    }

    /**
     * Runs the resend delay on the controller passed to TimedTask; each hook casts that object
     * back to NonBaiduAccountBindController.
     */
    static class VerifycodeCountdown extends TimedTask {
        @Override
        protected void onFinish(Object controller) {
            resetVerifycodeButton((NonBaiduAccountBindController) controller);
        }

        @Override
        protected void onTick(Object controller, int seconds) {
            updateCountdown((NonBaiduAccountBindController) controller, seconds);
        }

        @Override
        protected void onStart(Object controller) {
            onCountdownStart((NonBaiduAccountBindController) controller);
        }

        public VerifycodeCountdown(NonBaiduAccountBindController controller) {
            super(controller);
        }

        /**
         * Nothing happens at start; the button label first changes on the first tick.
         */
        protected void onCountdownStart(NonBaiduAccountBindController controller) {
        }

        protected void updateCountdown(NonBaiduAccountBindController controller, int seconds) {
            // Stops at 60 seconds, or as soon as the activity is finishing, so views of a closing
            // screen are not updated.
            if (seconds >= 60 || controller.getActivity().isFinishing()) {
                stop();
            } else {
                // The label shows 60 - seconds; for example, 15 gives 45.
                controller.verifycodeButton.setText(controller.getContext().getString(
                        ResourceUtil.getStringId(controller.getContext(),
                                "bdp_account_visitor_bind_verifycode_reget"), 60 - seconds));
            }
        }

        /**
         * Restores the get-code label, enables the button again and hides the sent tip; the mail
         * link is left as it was.
         */
        protected void resetVerifycodeButton(NonBaiduAccountBindController controller) {
            controller.verifycodeButton.setText(
                    ResourceUtil.getStringId(controller.getContext(), "bdp_account_visitor_bind_verifycode_get"));
            controller.verifycodeButton.setEnabled(true);
            controller.sentTipText.setVisibility(View.GONE);
        }
    }
}
