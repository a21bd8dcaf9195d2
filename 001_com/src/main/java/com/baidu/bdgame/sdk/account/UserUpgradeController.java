/*
 * Runs an in-game account upgrade screen in which the user either logs in to an existing account
 * or quickly registers a new one, using the same account, password and optional captcha fields for
 * both. onCreateView inflates the layout and stores every widget, and onInitView, which depends on
 * those fields, wires the listeners and starts in login mode. Text and focus listeners keep the
 * clear icons and the submit button's enabled state in step with the inputs. Submitting, from the
 * button or the enter key, first runs ActionRunner and only on success calls submitForm, which
 * sends a login or quick-registration request to SapiAccountManager's account service according to
 * currentMode. A captcha-required answer reveals the captcha row and fetches an image, and both
 * success paths end in notifyLoginSuccess, which passes the bduss session to the UpgradeListener.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.SapiLoginProxyActivity;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.LoginCallback;
import com.baidu.sapi2.callback.QuickUserRegCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.dto.LoginDTO;
import com.baidu.sapi2.dto.QuickUserRegDTO;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.result.QuickUserRegResult;
import com.baidu.sapi2.result.SapiResult;

/**
 * 游戏内升级绑定窗口控制器
 */
public class UserUpgradeController extends ViewController implements
        OnClickListener {

    /**
     * Values held in currentMode; submitForm sends MODE_LOGIN to loginWithType and MODE_REGISTER
     * to quickRegister, and switchMode styles the tabs by the same values.
     */
    private static final int MODE_LOGIN = 0;

    private static final int MODE_REGISTER = 1;

    /**
     * Written only by switchMode; onClick compares against it so tapping the tab that is already
     * active does nothing.
     */
    private int currentMode;

    private TextView loginTab;

    private TextView registerTab;

    EditText accountInput;

    ImageView accountClearButton;

    EditText passwordInput;

    ImageView passwordClearButton;

    private ImageView passwordToggleButton;

    /**
     * The visibility of this row doubles as the "captcha required" flag: updateSubmitState and the
     * password enter-key handler both read it, and only setVerifyCodeVisible changes it.
     */
    private LinearLayout verifyCodeLayout;

    EditText verifyCodeInput;

    ImageView verifyCodeClearButton;

    ImageView captchaImage;

    /**
     * Its background must be an AnimationDrawable, because setCaptchaLoading casts it in order to
     * start and stop the animation.
     */
    private ImageView captchaLoadingImage;

    private ImageView changeCaptchaButton;

    private TextView fastUpgradeView;

    private Button submitButton;

    private ImageView closeButton;

    /**
     * May be null; the fast-upgrade click and notifyLoginSuccess both check for null first, so
     * without a listener those events have no effect.
     */
    private UpgradeListener listener;

    /**
     * Starts true, so the first toggle click switches the field to the hidden password variation
     * and the hidden icon.
     */
    private boolean passwordVisible = true;

    /**
     * Passed to SapiLoginProxyActivity.start and compared in the activity result listener; a proxy
     * result counts only when the two codes match.
     */
    int requestCode;

    public UserUpgradeController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        // Every widget is resolved by resource name through ResourceUtil, and all of them are
        // stored in fields because onInitView wires them on this same view afterwards.
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayoutId(activity, "bdp_view_controller_user_upgrade"),
                null);

        loginTab = (TextView) view.findViewById(ResourceUtil.getId(activity,
                "txtTabLogin"));
        registerTab = (TextView) view.findViewById(ResourceUtil.getId(activity,
                "txtTabRegister"));
        accountInput = (EditText) view.findViewById(ResourceUtil.getId(activity,
                "edtAccount"));
        accountClearButton = (ImageView) view.findViewById(ResourceUtil
                .getId(activity, "imgAccountDel"));
        passwordInput = (EditText) view.findViewById(ResourceUtil.getId(activity,
                "edtPass"));
        passwordClearButton = (ImageView) view.findViewById(ResourceUtil.getId(
                activity, "imgPassDel"));
        passwordToggleButton = (ImageView) view.findViewById(ResourceUtil.getId(
                activity, "imgShowPwd"));
        verifyCodeLayout = (LinearLayout) view.findViewById(ResourceUtil.getId(
                activity, "linVerifycode"));
        verifyCodeInput = (EditText) view.findViewById(ResourceUtil.getId(activity,
                "edtVerifycode"));
        verifyCodeClearButton = (ImageView) view.findViewById(ResourceUtil.getId(
                activity, "imgVerifycodeDel"));
        captchaImage = (ImageView) view.findViewById(ResourceUtil.getId(activity,
                "imgVerifycode"));
        captchaLoadingImage = (ImageView) view.findViewById(ResourceUtil.getId(
                activity, "imgVerifycodeLoading"));
        changeCaptchaButton = (ImageView) view.findViewById(ResourceUtil.getId(
                activity, "imgChangeVerifycode"));
        submitButton = (Button) view.findViewById(ResourceUtil.getId(activity,
                "btnSubmit"));
        fastUpgradeView = (TextView) view.findViewById(ResourceUtil.getId(activity,
                "txtFastUpgrade"));
        closeButton = (ImageView) view.findViewById(ResourceUtil.getId(activity,
                "imgClose"));

        return view;
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        // All clickable widgets share this controller's onClick, which tells them apart by object
        // identity.
        loginTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);
        accountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field is focused and non-empty; the focus
                // listener below applies the same rule when focus moves.
                if (accountInput.isFocused() && s.length() > 0) {
                    accountClearButton.setVisibility(View.VISIBLE);
                } else {
                    accountClearButton.setVisibility(View.INVISIBLE);
                }
                // Every edit rechecks the submit button, so it enables once the account, the
                // password and any required captcha are all non-empty.
                updateSubmitState();
            }
        });
        accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus
                        && accountInput.getEditableText().toString().length() > 0) {
                    accountClearButton.setVisibility(View.VISIBLE);
                } else {
                    accountClearButton.setVisibility(View.INVISIBLE);
                }

            }
        });
        accountClearButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (passwordInput.isFocused() && s.length() > 0) {
                    passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    passwordClearButton.setVisibility(View.INVISIBLE);
                }
                updateSubmitState();
                // Any tag stored on the password field is dropped whenever its text changes.
                passwordInput.setTag(null);
            }
        });
        passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus
                        && passwordInput.getEditableText().toString().length() > 0) {
                    passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    passwordClearButton.setVisibility(View.INVISIBLE);
                }

            }
        });
        passwordInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                            KeyEvent event) {
                        // Reacts only to IME_NULL together with a key-down event, so the key-up of
                        // the same press does not trigger a second submit.
                        if (actionId == EditorInfo.IME_NULL
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // If a captcha is required but still empty, enter only moves focus to
                            // it; otherwise it runs the same precheck-then-submit path as the
                            // submit button.
                            if (verifyCodeLayout.getVisibility() == View.VISIBLE
                                    && verifyCodeInput.length() == 0) {
                                verifyCodeInput.requestFocus();
                            } else {
                                TaskCallback taskCallback = new TaskCallback(
                                        getContext()) {

                                    @Override
                                    protected void onFailure(Context context,
                                            int errorCode, String errorMsg) {
                                        ToastUtil.show(context, errorMsg);
                                        loadStatusHide();
                                    }

                                    @Override
                                    protected void onSuccess(Context context) {
                                        submitForm();
                                        loadStatusHide();
                                    }
                                };
                                // The loading state is shown before ActionRunner runs and is
                                // hidden in both callbacks, so either outcome clears it.
                                loadStatusShow(null);
                                ActionRunner
                                        .run(getContext(), taskCallback);
                            }
                        }
                        // Returning false leaves the event unconsumed, so the editor's default
                        // handling still runs.
                        return false;
                    }
                });
        passwordClearButton.setOnClickListener(this);
        passwordToggleButton.setOnClickListener(this);
        verifyCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same visibility rule as the account field, applied to the captcha clear icon.
                if (verifyCodeInput.isFocused() && s.length() > 0) {
                    verifyCodeClearButton.setVisibility(View.VISIBLE);
                } else {
                    verifyCodeClearButton.setVisibility(View.GONE);
                }
                updateSubmitState();
            }
        });
        verifyCodeInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus
                        && verifyCodeInput.getEditableText().toString().length() > 0) {
                    verifyCodeClearButton.setVisibility(View.VISIBLE);
                } else {
                    verifyCodeClearButton.setVisibility(View.INVISIBLE);
                }

            }
        });
        verifyCodeClearButton.setOnClickListener(this);
        changeCaptchaButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        fastUpgradeView.setOnClickListener(this);

        // Applied last, after all listeners exist, so the hints, tab colours, button text and
        // first submit state are all set in one pass.
        switchMode(MODE_LOGIN);
    }

    /**
     * Only labels, colours and link visibility change with the mode; the field contents are kept,
     * so text typed under one tab carries over to the other.
     */
    private void switchMode(int mode) {
        currentMode = mode;
        switch (mode) {
        case MODE_LOGIN:
            // 切换为登录模式
            accountInput.setHint(ResourceUtil.getStringId(getContext(),
                    "bdp_account_login_hint_account_baidu"));
            // The active tab is drawn opaque white and the inactive one light blue; the register
            // branch swaps the pair.
            loginTab.setTextColor(Color.parseColor("#ffffffff"));
            registerTab.setTextColor(Color.parseColor("#ff90bcff"));
            submitButton.setText(ResourceUtil.getStringId(getContext(),
                    "bdp_account_upgrade_btn_login"));
            // The fast-upgrade link appears only in login mode, and only if NetworkUtils reports a
            // connection at the moment of switching; it is re-evaluated only on the next switch to
            // login mode.
            if (!NetworkUtils.isAvailable(getContext())) {
                fastUpgradeView.setVisibility(View.INVISIBLE);
            } else {
                fastUpgradeView.setVisibility(View.VISIBLE);
            }
            break;
        case MODE_REGISTER:
            // 切换为注册模式
            accountInput.setHint(ResourceUtil.getStringId(getContext(),
                    "bdp_account_register_hint_account_baidu"));
            loginTab.setTextColor(Color.parseColor("#ff90bcff"));
            registerTab.setTextColor(Color.parseColor("#ffffffff"));
            submitButton.setText(ResourceUtil.getStringId(getContext(),
                    "bdp_account_upgrade_btn_register"));
            fastUpgradeView.setVisibility(View.INVISIBLE);
            break;
        }
        updateSubmitState();
    }

    /**
     * 更新提交按钮状态
     */
    final void updateSubmitState() {
        // Checks the account, then the password, then the captcha only while its row is visible.
        // For example, account "a" with password "b" and an empty captcha enables the button while
        // the row is GONE, but disables it once a captcha is required.
        String account = accountInput.getEditableText().toString();
        String password = passwordInput.getEditableText().toString();
        String captcha = verifyCodeInput.getEditableText().toString();
        if (TextUtils.isEmpty(account)) {
            submitButton.setEnabled(false);
        } else if (TextUtils.isEmpty(password)) {
            submitButton.setEnabled(false);
        } else if (verifyCodeLayout.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(captcha)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * 刷新验证码
     */
    final void refreshCaptcha() {
        // Fetches an image only when the account service holds a non-empty captcha key; otherwise
        // nothing happens, and the old image and typed code stay as they are.
        if (!TextUtils.isEmpty(SapiAccountManager.getInstance()
                .getAccountService().getCaptchaKey())) {
            SapiAccountManager.getInstance().getAccountService()
                    .getCaptcha(new SapiCallback() {
                        @Override
                        public void onStart() {
                            // The typed code belonged to the previous image, so it is cleared as
                            // loading starts; the text watcher then rechecks the submit button.
                            setCaptchaLoading(true);
                            verifyCodeInput.setText("");
                        }

                        @Override
                        public void onSuccess(SapiResult result) {
                            handleCaptchaSuccess((GetCaptchaResult) result);
                        }

                        @Override
                        public void onFailure(SapiResult result) {
                            handleCaptchaFailure((GetCaptchaResult) result);
                        }

                        @Override
                        public void onFinish() {
                            // onFinish restores the image view after success or failure, so on
                            // failure the previous bitmap is shown again.
                            setCaptchaLoading(false);
                        }

                        public void handleCaptchaSuccess(GetCaptchaResult result) {
                            Logger.log("BaiduPlatformSDK",
                                    "pass getCaptcha success");
                            // The response carries raw image bytes, and the whole array is decoded
                            // into one Bitmap.
                            Bitmap image = BitmapFactory.decodeByteArray(
                                    result.captchaImage, 0,
                                    result.captchaImage.length);
                            captchaImage.setImageBitmap(image);
                        }

                        public void handleCaptchaFailure(GetCaptchaResult result) {
                            Logger.log("BaiduPlatformSDK",
                                    "pass getCaptcha fail");
                        }

                    });
        }
    }

    /**
     * Swaps the captcha image for the animated placeholder and back; INVISIBLE rather than GONE
     * keeps the row's size fixed while loading.
     */
    private void setCaptchaLoading(boolean loading) {
        if (loading) {
            captchaImage.setVisibility(View.INVISIBLE);
            captchaLoadingImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) captchaLoadingImage.getBackground()).start();
        } else {
            captchaImage.setVisibility(View.VISIBLE);
            captchaLoadingImage.setVisibility(View.INVISIBLE);
            ((AnimationDrawable) captchaLoadingImage.getBackground()).stop();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginTab) {
            if (currentMode != MODE_LOGIN) {
                switchMode(MODE_LOGIN);
            }
        } else if (v == registerTab) {
            if (currentMode != MODE_REGISTER) {
                switchMode(MODE_REGISTER);
            }
        } else if (v == accountClearButton) {
            // Clearing the account also empties the password, while the password clear icon below
            // leaves the account untouched.
            accountInput.setText("");
            passwordInput.setText("");
        } else if (v == passwordClearButton) {
            passwordInput.setText("");
        } else if (v == passwordToggleButton) {
            if (passwordVisible) {
                // Both states combine the text class with the password variation.
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordVisible = false;
                passwordToggleButton.setImageResource(ResourceUtil.getDrawableId(
                        getContext(), "bdp_account_icon_pwd_hidden"));
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordVisible = true;
                passwordToggleButton.setImageResource(ResourceUtil.getDrawableId(
                        getContext(), "bdp_account_icon_pwd_shown"));
            }
            // Setting a password input type can switch the field to a monospace face, so the
            // sans-serif typeface is set again after each toggle to keep both states looking the
            // same.
            passwordInput.setTypeface(Typeface.SANS_SERIF);
        } else if (v == verifyCodeClearButton) {
            verifyCodeInput.setText("");
        } else if (v == changeCaptchaButton) {
            refreshCaptcha();
        } else if (v == submitButton) {
            // The form is sent only from the precheck's onSuccess; on failure, the precheck's
            // message is shown as a toast and nothing is sent.
            TaskCallback task = new TaskCallback(getContext()) {

                @Override
                protected void onFailure(Context context, int errorCode,
                        String errorMsg) {
                    ToastUtil.show(context, errorMsg);
                    loadStatusHide();
                }

                @Override
                protected void onSuccess(Context context) {
                    submitForm();
                    loadStatusHide();
                }
            };
            loadStatusShow(null);
            ActionRunner.run(getContext(), task);
        } else if (v == closeButton) {
            // Close hands control back through the base class's showPrevious without sending any
            // request.
            showPrevious(null);
        } else if (v == fastUpgradeView) {
            if (listener != null) {
                listener.onFastUpgrade();
            }
        }
    }

    /**
     * 提交表单操作
     */
    final void submitForm() {
        switch (currentMode) {
        case MODE_LOGIN:
            // Shows the mode's tip from StringTable before the request starts; login begins with
            // the MERGE type, and a type-conflict answer leads to showLoginTypeConfirm.
            TipUtil.show(getContext(), StringTable.get(47));
            loginWithType(LoginDTO.LoginType.MERGE);
            break;
        case MODE_REGISTER:
            TipUtil.show(getContext(), StringTable.get(48));
            quickRegister();
            break;
        }
    }

    /**
     * 登录
     */
    private void loginWithType(LoginDTO.LoginType type) {
        // Only the account text passes through AccountFormatter; the password and captcha are sent
        // as typed, and the captcha is sent even when empty while its row is hidden.
        final String account = AccountFormatter.format(accountInput
                .getEditableText().toString());
        String password = passwordInput.getEditableText().toString();
        String captcha = verifyCodeInput.getEditableText().toString();
        LoginDTO loginDTO = new LoginDTO();
        loginDTO.account = account;
        loginDTO.password = password;
        loginDTO.captcha = captcha;
        loginDTO.loginType = type;

        // 登录结果回调
        ((LoginActivity) getActivity()).setActivityResultListener(new LoginActivity.ActivityResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                // Only RESULT_OK with this controller's requestCode counts as a login; any other
                // result is ignored here.
                if (requestCode == UserUpgradeController.this.requestCode
                        && resultCode == Activity.RESULT_OK) {
                    // 登录成功
                    notifyLoginSuccess();
                }
            }
        });

        SapiAccountManager.getInstance().getAccountService().login(new LoginCallback() {
            @Override
            public void onStart() {
                // onStart shows the login loading label, and onFinish below hides it.
                loadStatusShow(ResourceUtil.getStringId(getContext(),
                        "bdp_dialog_loading_login"));
            }

            @Override
            public void onSuccess(SapiResult result) {
                handleLoginSuccess((LoginResult) result);
            }

            @Override
            public void onFailure(SapiResult result) {
                handleLoginFailure((LoginResult) result);
            }

            @Override
            public void onFinish() {
                loadStatusHide();
            }

            @Override
            public void onCaptchaRequired(SapiResult result) {
                handleCaptchaRequired((LoginResult) result);
            }

            @Override
            public void onProxyActionRequired(LoginResult result) {
                Logger.log("BaiduPlatformSDK",
                        "pass login proxy action required");
                // Opens the proxy page with this controller's requestCode, so its result is
                // matched by the listener set above.
                SapiLoginProxyActivity.start(getActivity(),
                        result.action.actionTitle, result.action.actionUrl,
                        requestCode);
            }

            @Override
            public void onLoginTypeConflict(LoginResult result) {
                Logger.log("BaiduPlatformSDK",
                        "pass login login type conflict");
                // A type conflict does not fail the login. The user picks phone or username in a
                // dialog, and loginWithType runs again with that explicit type.
                showLoginTypeConfirm();
            }

            public void handleLoginSuccess(LoginResult result) {
                Logger.log("BaiduPlatformSDK", "pass login success");
                notifyLoginSuccess();
            }

            public void handleLoginFailure(LoginResult result) {
                Logger.log("BaiduPlatformSDK", "pass login fail");
                // Uses the service's message when a result exists, and a local failure string when
                // the result is null.
                String error = result != null ? result.getResultMsg() : getActivity()
                        .getString(ResourceUtil.getStringId(getActivity(),
                                "bdp_error_fail_login"));
                ToastUtil.show(getContext(), error);
                Logger.log("BaiduPlatformSDK", "pass login in upgrade failed.");
            }

            public void handleCaptchaRequired(LoginResult result) {
                Logger.log("BaiduPlatformSDK",
                        "pass login captcha required");
                // Reveals the captcha row, focuses it, and rechecks submit, which the empty code
                // disables, then fetches the image; the user must submit again after typing the
                // code.
                setVerifyCodeVisible(true);
                verifyCodeInput.requestFocus();
                updateSubmitState();
                refreshCaptcha();
            }
        }, loginDTO);
    }

    /**
     * 快速注册
     */
    private void quickRegister() {
        // The formatted account is sent as the username; unlike login, no activity result listener
        // is set and there is no proxy-action callback.
        String account = AccountFormatter
                .format(accountInput.getEditableText().toString());
        String password = passwordInput.getEditableText().toString();
        String captcha = verifyCodeInput.getEditableText().toString();
        QuickUserRegDTO quickUserRegDTO = new QuickUserRegDTO();
        quickUserRegDTO.username = account;
        quickUserRegDTO.password = password;
        quickUserRegDTO.captcha = captcha;

        SapiAccountManager.getInstance().getAccountService()
                .quickUserReg(new QuickUserRegCallback() {
                    @Override
                    public void onStart() {
                        loadStatusShow(ResourceUtil.getStringId(getContext(),
                                "bdp_dialog_loading_register"));
                    }

                    @Override
                    public void onSuccess(SapiResult result) {
                        handleRegisterSuccess((QuickUserRegResult) result);
                    }

                    @Override
                    public void onFailure(SapiResult result) {
                        handleRegisterFailure((QuickUserRegResult) result);
                    }

                    @Override
                    public void onFinish() {
                        loadStatusHide();
                    }

                    @Override
                    public void onCaptchaRequired(SapiResult result) {
                        handleCaptchaRequired((QuickUserRegResult) result);
                    }

                    @Override
                    public void onUsernameExist(QuickUserRegResult result) {
                        Logger.log("BaiduPlatformSDK",
                                "pass quickUserReg username exist");
                        // When the name is taken, the returned suggestions are offered; picking
                        // one replaces the account text, which rechecks submit through the
                        // watcher, and the user must submit again.
                        UsernameSuggestDialog.showSuggestions(getActivity(),
                                result.sugUsernameList,
                                new UsernameSuggestDialog.SuggestionListener() {

                                    @Override
                                    public void onSelected(String username) {
                                        accountInput.setText(username);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // 放弃建议用户名
                                    }
                                });
                    }

                    public void handleRegisterSuccess(QuickUserRegResult result) {
                        // Registration success goes through the same notifyLoginSuccess as login,
                        // so the listener receives a session in either case.
                        notifyLoginSuccess();
                        Logger.log("BaiduPlatformSDK",
                                "pass quickUserReg success");
                    }

                    public void handleRegisterFailure(QuickUserRegResult result) {
                        Logger.log("BaiduPlatformSDK", "pass quickUserReg fail");
                        // Same message choice as login failure, with a register-specific fallback
                        // string.
                        String error = result != null
                                ? result.getResultMsg() : getActivity().getString(
                                        ResourceUtil.getStringId(getActivity(),
                                                "bdp_error_fail_register"));
                        ToastUtil.show(getContext(), error);
                        Logger.log("BaiduPlatformSDK",
                                "pass register in upgrade failed.");
                    }

                    public void handleCaptchaRequired(
                            QuickUserRegResult result) {
                        Logger.log("BaiduPlatformSDK",
                                "pass quickUserReg captcha required");
                        // Unlike the login path, this does not focus the captcha field or call
                        // updateSubmitState itself.
                        setVerifyCodeVisible(true);
                        refreshCaptcha();
                    }
                }, quickUserRegDTO);
    }

    /**
     * 通知上层登录成功
     */
    final void notifyLoginSuccess() {
        // Shows the login loading label before handing off, then reads the "bduss" session from
        // the account manager and passes it to the listener if one is set.
        loadStatusShow(ResourceUtil.getStringId(getContext(), "bdp_dialog_loading_login"));
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        if (listener != null) {
            listener.onLoginSuccess(bduss);
        }
    }

    /**
     * 设置验证码是否显示
     */
    final void setVerifyCodeVisible(boolean visible) {
        // GONE removes the row from the layout; updateSubmitState ignores the captcha whenever the
        // row is not VISIBLE.
        if (visible) {
            verifyCodeLayout.setVisibility(View.VISIBLE);
        } else {
            verifyCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示登录类型确认框
     */
    final void showLoginTypeConfirm() {
        Activity activity = getActivity();
        // When the activity is finishing, no dialog is shown, so no window is added to a closing
        // activity, and the login does not continue.
        if (!activity.isFinishing()) {
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage(activity.getString(ResourceUtil.getStringId(activity,
                    "bdp_account_login_type_confirm")));
            // The positive button selects phone and the negative button selects username; each
            // dismisses the dialog first and then retries with the current field values.
            dialog.setPositiveButton(activity.getString(ResourceUtil.getStringId(activity,
                    "bdp_account_login_type_confirm_phone")),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            loginWithType(LoginDTO.LoginType.PHONE);
                        }
                    });
            dialog.setNegativeButton(
                    activity.getString(ResourceUtil.getStringId(activity,
                            "bdp_account_login_type_confirm_username")),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            loginWithType(LoginDTO.LoginType.USERNAME);
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Should be set by the owner before the user can submit or tap fast upgrade, since a null
     * listener drops both events.
     */
    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * 游戏内升级回调接口
     */
    public interface UpgradeListener {

        /**
         * 点击快速升级的回调
         */
        void onFastUpgrade();

        /**
         * 登录或是注册成功回调
         *
         * @param bduss 登录会话
         */
        void onLoginSuccess(String bduss);
    }
}
