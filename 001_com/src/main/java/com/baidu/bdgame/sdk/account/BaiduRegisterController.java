/*
 * Drives the quick-register screen. onCreateView inflates the layout and caches its views, then
 * onInitView wires them, so it must run first. The field watchers call updateRegisterButton after
 * each edit. Tapping register, or pressing Done while the button is enabled, runs submitRegister.
 * Its QuickRegisterCallback may reveal the captcha row and call refreshCaptcha, and
 * CaptchaLoadCallback then fills in the image. Package-private fields are shared with these helper
 * classes. One statistic is sent on construction and another on the first touch of an input or the
 * register button.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.dto.QuickUserRegDTO;
import com.baidu.sapi2.utils.StatEvent;
import com.baidu.sapi2.utils.StatService;

/**
 * Implements OnTouchListener only to report the first interaction; onTouch never consumes the
 * event.
 */
public class BaiduRegisterController extends ViewController implements View.OnTouchListener {
    private static final String AGREEMENT_URL = "http://wappass.baidu.com/passport/agreement";

    boolean enabled = true;
    /**
     * Starts true and is cleared by reportOnce and never reset, so each instance reports its first
     * interaction at most once.
     */
    private boolean reportPending = true;
    private TextView backButton;
    private ImageView closeButton;
    EditText accountInput;
    ImageView accountClearButton;
    EditText passwordInput;
    ImageView passwordClearButton;
    ImageView passwordShowButton;
    private LinearLayout verifycodeLayout;
    EditText verifycodeInput;
    ImageView verifycodeClearButton;
    ImageView captchaImage;
    private ImageView captchaLoading;
    private ImageView changeCaptchaButton;
    private Button registerButton;
    private TextView agreementText;
    String pendingUsername;

    public BaiduRegisterController(final ViewControllerManager manager) {
        super(manager);

        // Counts a page view when the controller is constructed, before any view exists.
        StatService.onEvent(StatEvent.PV_QUICK_USER_REG);
    }

    @Override
    protected View onCreateView(final Activity activity) {
        // Only inflates and looks up views; onInitView dereferences every one of these fields, so
        // each id looked up here must exist in the layout.
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayoutId(activity, "bdp_view_controller_account_register_baidu"), null);

        backButton = (TextView)view.findViewById(ResourceUtil.getId(activity, "txtBack"));
        closeButton = (ImageView)view.findViewById(ResourceUtil.getId(activity, "imgClose"));
        accountInput = (EditText)view.findViewById(ResourceUtil.getId(activity, "edtAccount"));
        accountClearButton = (ImageView)view.findViewById(ResourceUtil.getId(activity, "imgAccountDel"));
        passwordInput = (EditText)view.findViewById(ResourceUtil.getId(activity, "edtPass"));
        passwordClearButton = (ImageView)view.findViewById(ResourceUtil.getId(activity, "imgPassDel"));
        passwordShowButton = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "imgPasswordShow"));
        verifycodeLayout = (LinearLayout)view.findViewById(ResourceUtil.getId(activity, "linVerifycode"));
        verifycodeInput = (EditText)view.findViewById(ResourceUtil.getId(activity, "edtVerifycode"));
        verifycodeClearButton = (ImageView)view.findViewById(ResourceUtil.getId(activity, "imgVerifycodeDel"));
        captchaImage = (ImageView)view.findViewById(ResourceUtil.getId(activity, "imgVerifycode"));
        captchaLoading = (ImageView)view.findViewById(ResourceUtil.getId(activity, "imgVerifycodeLoading"));
        changeCaptchaButton = (ImageView)view.findViewById(ResourceUtil.getId(activity, "imgChangeVerifycode"));
        registerButton = (Button)view.findViewById(ResourceUtil.getId(activity, "btnRegister"));
        agreementText = (TextView)view.findViewById(ResourceUtil.getId(activity, "txtAgreement"));

        return view;
    }

    @Override
    protected void onInitView(final Activity activity, View view) {
        // Back returns to the previous controller, while the close icon below calls finish
        // instead.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnPreviousController();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The touch listeners on the three inputs and the register button all feed onTouch, which
        // reports the interaction statistic once.
        accountInput.setOnTouchListener(this);
        accountInput.addTextChangedListener(new RegisterAccountWatcher(this));
        // The clear icon is shown only when the field has focus and holds text; GONE removes it
        // from the layout instead of just hiding it.
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(accountInput.getText())) {
                    accountClearButton.setVisibility(View.VISIBLE);
                } else {
                    accountClearButton.setVisibility(View.GONE);
                }
            }
        });
        accountClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountInput.setText("");
            }
        });

        passwordInput.setOnTouchListener(this);
        passwordInput.addTextChangedListener(new RegisterPasswordWatcher(this));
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
                // Done submits only what the register button would.
                if (actionId == EditorInfo.IME_ACTION_DONE && registerButton.isEnabled()) {
                    submitRegister();
                }
                // Returning false lets the keyboard's own Done handling continue after the submit.
                return false;
            }
        });
        passwordClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordInput.setText("");
            }
        });
        // Selected means the password is shown in plain text; each click flips the state and swaps
        // the input type to match.
        passwordShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        verifycodeInput.setOnTouchListener(this);
        verifycodeInput.addTextChangedListener(new RegisterVerifycodeWatcher(this));
        verifycodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(verifycodeInput.getText())) {
                    verifycodeClearButton.setVisibility(View.VISIBLE);
                } else {
                    verifycodeClearButton.setVisibility(View.GONE);
                }
            }
        });
        verifycodeClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifycodeInput.setText("");
            }
        });

        // Fetches a new captcha image; refreshCaptcha does nothing while the service has no
        // captcha key.
        changeCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCaptcha();
            }
        });

        // Register gets both the statistic touch listener and RegisterClickListener, whose click
        // runs submitRegister.
        registerButton.setOnTouchListener(this);
        registerButton.setOnClickListener(new RegisterClickListener(this));

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionPerformer.openUrl(BaiduRegisterController.this, AGREEMENT_URL);
            }
        });

        // Sets the initial state, since watchers fire only on later edits; with empty fields the
        // button starts disabled.
        updateRegisterButton();
    }

    /**
     * Only the account goes through AccountFormatter.format. The same formatted name is handed to
     * QuickRegisterCallback, so the login after success uses exactly what was registered.
     */
    final void submitRegister() {
        final String username = AccountFormatter.format(accountInput.getEditableText().toString());
        final String password = passwordInput.getEditableText().toString();
        // The code field is read even while its row is hidden.
        final String captcha = verifycodeInput.getEditableText().toString();

        QuickUserRegDTO dto = new QuickUserRegDTO();
        dto.username = username;
        dto.password = password;
        dto.captcha = captcha;
        // The call is asynchronous; QuickRegisterCallback handles the loading status and the
        // captcha, existing-username, success and failure outcomes.
        SapiAccountManager.getInstance().getAccountService().quickUserReg(
                new QuickRegisterCallback(this, username), dto);
    }

    /**
     * Requests a new image only when the account service reports a non-empty captcha key;
     * otherwise nothing happens.
     */
    final void refreshCaptcha() {
        String key = SapiAccountManager.getInstance().getAccountService().getCaptchaKey();
        if (!TextUtils.isEmpty(key)) {
            SapiAccountManager.getInstance().getAccountService().getCaptcha(new CaptchaLoadCallback(this));
        }
    }

    /**
     * The checks run in order and the first failing one disables register: the account must be
     * non-empty, the password must have at least 6 characters, and a code must be typed if the
     * captcha row is visible.
     */
    final void updateRegisterButton() {
        String account = accountInput.getEditableText().toString();
        String password = passwordInput.getEditableText().toString();
        String verifycode = verifycodeInput.getEditableText().toString();
        if (TextUtils.isEmpty(account)) {
            registerButton.setEnabled(false);
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            registerButton.setEnabled(false);
        } else if (verifycodeLayout.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(verifycode)) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
    }

    /**
     * Called when the server demands a captcha; this visibility decides whether
     * updateRegisterButton requires a code.
     */
    void setVerifycodeVisible(boolean visible) {
        if (visible) {
            verifycodeLayout.setVisibility(View.VISIBLE);
        } else {
            verifycodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the space of both views, so the row does not resize while the spinner and
     * the image swap.
     */
    final void setCaptchaLoading(boolean loading) {
        if (loading) {
            captchaImage.setVisibility(View.INVISIBLE);
            captchaLoading.setVisibility(View.VISIBLE);
            ((AnimationDrawable) captchaLoading.getBackground()).start();
        } else {
            captchaImage.setVisibility(View.VISIBLE);
            captchaLoading.setVisibility(View.INVISIBLE);
            ((AnimationDrawable) captchaLoading.getBackground()).stop();
        }
    }

    /**
     * Sends the event only on the first call for this controller and ignores every later one.
     */
    protected void reportOnce(StatEvent event) {
        if (reportPending) {
            reportPending = false;
            StatService.onEvent(event);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        reportOnce(StatEvent.OP_QUICK_USER_REG);
        // Returning false leaves the touch unconsumed, so focus, typing and clicks still work
        // normally.
        return false;
    }
}
