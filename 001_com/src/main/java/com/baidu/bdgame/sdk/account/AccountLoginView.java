/*
 * Builds the account-and-password login screen for a ViewController. The constructor inflates the
 * layout, looks up the widgets by resource name and wires their listeners. It then asks
 * ActionRunner for saved accounts, and the callback fills in the fields and attaches an
 * AccountListPopup to the history layout. Listener classes are given this view and read or write
 * its package-private fields (controller, edit boxes, currentAccount). When the third-party row is
 * enabled, an icon click fetches login parameters and launches ThirdPartyLoginActivity; a one-shot
 * LoginActivity result listener then sends the returned code to success, error or next-step
 * handling.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.ThirdPartyLoginActivity;
import com.baidu.platformsdk.controller.ViewController;

import java.util.List;

/**
 * 账号密码登陆页面
 * 
 */
public class AccountLoginView {

    /**
     * 启动第三方登陆的请求码
     */
    private static final int REQUEST_CODE_THIRD_PARTY = 999;

    /**
     * 是否显示更多账号的选项，如qq，新浪微博账号登陆等。
     */
    private boolean showOtherAccounts;

    /** 当前控制器 */
    ViewController controller;

    /** 根布局 */
    private View rootView;

    /** 焦点 */
    EditText focusEdit;
    /** 账号编辑框 */
    EditText accountEdit;
    /** 账号清空按钮 */
    ImageView accountClearIcon;
    /** 账号历史按钮 */
    ImageView accountArrowIcon;

    /** 密码编辑 */
    EditText passwordEdit;
    /** 密码清空按钮 */
    ImageView passwordClearIcon;
    /** 找回密码按钮 */
    private TextView findPasswordText;
    /** 登陆按钮 */
    private Button loginButton;

    /** 其他账号登陆入口布局 */
    private LinearLayout otherAccountLayout;
    /** qq账号登陆入口 */
    private ImageView qqLoginIcon;
    /** 人人账号登陆入口 */
    private ImageView renrenLoginIcon;
    /** 新浪账号登陆入口 */
    private ImageView sinaLoginIcon;
    /** 腾讯微博账号登陆入口 */
    private ImageView txweiboLoginIcon;
    /** 登陆页的logo */
    private ImageView logoIcon;

    /** 弹框布局 */
    LinearLayout historyLayout;
    /** 弹框popup */
    AccountListPopup accountListPopup;
    /** 当前被选中的账号 */
    Account currentAccount;

    /**
     * The view is built here, in the constructor, so the listeners and the account load start as
     * soon as the object exists, before getView is called.
     */
    public AccountLoginView(ViewController controller, boolean showOtherAccounts) {
        this.controller = controller;
        this.showOtherAccounts = showOtherAccounts;
        initViews();
    }

    /**
     * Inflates with a null parent and resolves each widget through ResourceUtil by name. If the
     * layout lacks one of these names, findViewById returns null and later calls on that widget
     * fail. bindListeners runs last because it uses every widget assigned above.
     */
    private void initViews() {
        Context context = controller.getContext();
        rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "bdp_controller_account_login_91"), null);
        // 初始化视图
        focusEdit = (EditText) rootView.findViewById(ResourceUtil.getId(context, "edtFocus"));
        accountEdit = (EditText) rootView.findViewById(ResourceUtil.getId(context, "edtAccount"));
        accountClearIcon = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "imgAccountDel"));
        accountArrowIcon = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "imgArrow"));

        passwordEdit = (EditText) rootView.findViewById(ResourceUtil.getId(context, "edtPass"));
        passwordClearIcon = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "imgPassDel"));
        findPasswordText = (TextView) rootView.findViewById(ResourceUtil.getId(context, "txtFindPass"));
        loginButton = (Button) rootView.findViewById(ResourceUtil.getId(context, "btnLogin"));

        otherAccountLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context, "linOtherAccount"));
        qqLoginIcon = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "imgQqLogin"));
        renrenLoginIcon = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "imgRenrenLogin"));
        sinaLoginIcon = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "imgSinaLogin"));
        txweiboLoginIcon = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "imgTxweiboLogin"));
        logoIcon = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "imgLogo"));

        historyLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(context, "linHistory"));

        // 设置监听
        bindListeners();
    }

    /**
     * Wires the listeners and then starts the saved-account load. It ends with
     * updateLoginButtonState so the button starts enabled or disabled to match whatever the fields
     * hold at that point.
     */
    private void bindListeners() {
        // 输入框监听，输入改变激活登陆
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while this field has focus and holds text. For
                // example, typing 'a' into the focused field shows it, and deleting back to empty
                // hides it. INVISIBLE keeps the icon's space in the row.
                if (accountEdit.isFocused() && s.length() > 0) {
                    accountClearIcon.setVisibility(View.VISIBLE);
                } else {
                    accountClearIcon.setVisibility(View.INVISIBLE);
                }
                updateLoginButtonState();
            }
        });

        // 焦点变化监听 文本框
        accountEdit.setOnFocusChangeListener(new AccountFocusChangeListener(this));

        // 点击监听 清空按钮
        accountClearIcon.setOnClickListener(new AccountClearClickListener(this));
        // 焦点框的焦点变化监听
        focusEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        // 向下箭头，展示账号下拉列表
        accountArrowIcon.setOnClickListener(new AccountArrowClickListener(this));

        // 输入框监听，输入改变激活登陆
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the account field: the icon is visible only when the field is
                // focused and not empty.
                if (passwordEdit.isFocused() && s.length() > 0) {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                } else {
                    passwordClearIcon.setVisibility(View.INVISIBLE);
                }
                updateLoginButtonState();
                // Any change to the password text drops the encoded value kept in the tag,
                // including when the masked text from a saved account is set. This way a typed
                // password is never paired with a stale tag. Code that fills in a saved account
                // must therefore call setText before setTag, or the tag is wiped straight away.
                passwordEdit.setTag(null);
            }
        });

        // 焦点变化监听 文本框
        passwordEdit.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
        // 点击监听 清空按钮
        passwordClearIcon.setOnClickListener(new PasswordClearClickListener(this));

        // 找回密码
        findPasswordText.setOnClickListener(new FindPasswordClickListener(this));

        // 登陆点击回调
        loginButton.setOnClickListener(new LoginClickListener(this));

        // 第三方账号登陆
        if (showOtherAccounts) {
            // With third-party login on, the option row replaces the logo, and each icon sends its
            // own type string to requestThirdPartyLogin.
            otherAccountLayout.setVisibility(View.VISIBLE);
            logoIcon.setVisibility(View.GONE);
            qqLoginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestThirdPartyLogin("5");
                }
            });
            renrenLoginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestThirdPartyLogin("4");
                }
            });
            sinaLoginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestThirdPartyLogin("1");
                }
            });
            txweiboLoginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestThirdPartyLogin("3");
                }
            });
        } else {
            // Otherwise the logo shows and the third-party icons get no click listeners.
            otherAccountLayout.setVisibility(View.GONE);
            logoIcon.setVisibility(View.VISIBLE);
        }

        // The callback acts only on resultCode 0 with a non-empty list. On any other result no
        // popup is created and the arrow is not made visible by this code.
        ActionRunner.loadAccounts(controller.getContext(), 2, new ResultCallback() {
            @Override
            public void onResult(int resultCode, String message, Object data) {
                // The data is cast to List<Account> without a check. A null value passes the cast
                // and is rejected by the null test that follows.
                showAccountList(resultCode,message,(List<Account>) data);
            }
            public void showAccountList(int resultCode, String message, List<Account> data) {

                if (resultCode == 0 && data != null && data.size() > 0) {

                    // The fields are filled in only when both are empty, so text the user has
                    // already entered is kept. The first account in the list is used.
                    if (TextUtils.isEmpty(accountEdit.getText())
                            && TextUtils.isEmpty(passwordEdit.getText())) {
                        // 账号密码都为空时，显示第一个账号
                        currentAccount = data.get(0);
                        accountEdit.setText(currentAccount.getName());

                        // 保密处理
                        if (currentAccount.getCredential() != null
                                && !TextUtils.isEmpty(currentAccount.getCredential().getPassword())) {
                            // For an account with a stored password, the field shows the first 12
                            // characters of the encoded account name rather than the password. The
                            // full encoded string goes into the tag, after setText, because the
                            // password watcher clears the tag.
                            String encodedName = EncodeUtil.encode(
                                    currentAccount.getName().getBytes());
                            // 只取部分密码进行展示
                            passwordEdit.setText(encodedName.substring(0, 12));
                            // 加密密码
                            passwordEdit.setTag(encodedName);
                        } else {
                            // Without a stored password the field is emptied, which through the
                            // watcher also clears the tag and disables the login button.
                            passwordEdit.setText("");
                        }
                    }

                    // 账号下拉列表
                    accountListPopup = new AccountListPopup(controller.getContext(),
                            data);
                    // When the popup reports that no accounts are left, the list and arrow are
                    // hidden and both fields are emptied, which disables the login button.
                    accountListPopup.bind(historyLayout, new AccountListPopup.OnEmptyListener() {
                        @Override
                        public void onEmpty() {
                            historyLayout.setVisibility(View.GONE);
                            accountArrowIcon.setVisibility(View.GONE);
                            accountEdit.setText("");
                            passwordEdit.setText("");
                        }
                    });
                    accountListPopup
                            .setOnSelectListener(new AccountListPopup.OnSelectListener() {
                                @Override
                                public void onSelect(Account account) {
                                    // Selecting an account follows the same fill rules as the
                                    // initial fill: masked text and then the tag, or an empty
                                    // password. It then closes the list and sets the arrow back to
                                    // the unfold drawable.
                                    currentAccount = account;
                                    accountEdit.setText(account.getName());
                                    if (currentAccount.getCredential() != null
                                            && !TextUtils.isEmpty(currentAccount
                                            .getCredential().getPassword())) {
                                        String encodedName = EncodeUtil.encode(account.getName().getBytes());
                                        passwordEdit.setText(encodedName.substring(0,12));
                                        passwordEdit.setTag(encodedName);
                                    } else {
                                        passwordEdit.setText("");
                                    }
                                    historyLayout.setVisibility(View.GONE);
                                    accountArrowIcon
                                            .setImageResource(ResourceUtil
                                                    .getDrawableId(controller
                                                                    .getContext(),
                                                            "bdp_account_icon_unfold_selector"));
                                }
                            });

                    accountListPopup.setOnDeleteListener(new AccountListPopup.OnDeleteListener() {
                        @Override
                        public void onDelete(Account account) {
                            // The currentAccount field is not changed on delete.
                            String accountText = accountEdit.getText()
                                    .toString();
                            // The fields are cleared only when the deleted name exactly matches
                            // the account field text. Deleting any other entry leaves the form
                            // unchanged.
                            if (account.getName().equals(accountText)) {
                                accountEdit.setText("");
                                passwordEdit.setText("");
                            }
                        }
                    });
                    // The arrow is shown only after the popup has been created and bound, so the
                    // history toggle has a list behind it.
                    accountArrowIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        // 登陆按钮激活
        updateLoginButtonState();
    }

    /**
     * 登陆按钮激活状态处理
     */
    final void updateLoginButtonState() {
        // The button is enabled only when both fields hold at least one character. For example,
        // name 'abc' with password '' gives disabled, and 'abc' with 'x' gives enabled. Both text
        // watchers call this on every change.
        String name = accountEdit.getEditableText().toString();
        String password = passwordEdit.getEditableText().toString();
        if (TextUtils.isEmpty(name)) {
            loginButton.setEnabled(false);
        } else if (TextUtils.isEmpty(password)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * 调用第三方登陆
     * 
     * @param type 对应账号类型
     */
    private void requestThirdPartyLogin(String type) {
        // Records a statistics event and shows the loading status before the parameter request.
        // The callback hides the loading status on every result.
        StatHelper.onEvent(controller.getContext(),
                2);
        controller.loadStatusShow(null);
        ActionRunner.fetchThirdPartyLoginParams(controller.getContext(), type, new ResultCallback() {
            @Override
            public void onResult(int resultCode, String message, Object data) {
                handleThirdPartyResult(resultCode,message,(ThirdPartyLoginParams) data);
            }
            public void handleThirdPartyResult(int resultCode, String message, ThirdPartyLoginParams data) {
                // Loading is hidden first. Code 0 starts the authorization screen with the
                // returned parameters and returns; any other code shows the returned message as a
                // toast.
                controller.loadStatusHide();
                if (resultCode == 0) {
					// 成功获取参数，启动授权界面
                    loginWithThirdParty(data);
                    return;
                }
                ToastUtil.show(
                        controller.getContext(), message);
            }
        });
    }
    


    /**
     * 第三方登陆
     * @param params 登陆参数
     */
    private void loginWithThirdParty(ThirdPartyLoginParams params) {
		// 游戏账号使用第三方登陆
        LoginActivity loginActivity = (LoginActivity) controller.getActivity();
        // The listener is registered before start so it is in place when the result comes
        // back.
        loginActivity.setOnActivityResultListener(
                new LoginActivity.OnActivityResultListener() {
                    // The listener unregisters itself before doing anything else, so it handles a
                    // single result. controller.getActivity() must be a LoginActivity, or the
                    // casts throw ClassCastException.
                    @Override
                    public void onActivityResult(int requestCode, int resultCode,
                            Intent data) {
                        ((LoginActivity) controller.getActivity()).setOnActivityResultListener(null);
                        // 处理第三方登陆结果
                        if (REQUEST_CODE_THIRD_PARTY == requestCode
                                && data != null
                                && data.hasExtra(
                                "set_result_intent_key_result_code")) {
                            // Only request code 999 with an intent carrying the result-code extra
                            // gets this far. The -1 default is not reached because hasExtra was
                            // already checked.
                            int loginResultCode = data
                                    .getIntExtra(
                                    "set_result_intent_key_result_code",
                                            -1);
                            // Code 0 passes the parcelable LoginResultData to LoginSuccessHandler,
                            // and 37103 opens NextStepController. 37100 and 37101 pass
                            // LoginErrorData to handle() and handleDisabled() respectively. Any
                            // other code does nothing.
                            if (loginResultCode == 0) {
                                // 获取返回结果
                                LoginResultData resultData = (LoginResultData) data
                                        .getParcelableExtra("set_result_intent_key_result_data");
                                new LoginSuccessHandler(controller.getViewControllerManager(),
                                                resultData).handle();
                            } else if (loginResultCode == 37103) {
                                controller.showNextFromController(new NextStepController(
                                        controller.getViewControllerManager()), null);
                            } else if (loginResultCode == 37100) {
                                LoginErrorData errorData = (LoginErrorData) data
                                        .getParcelableExtra("set_result_intent_key_result_data");
                                new LoginErrorHandler(controller.getViewControllerManager(),
                                                errorData).handle();
                            } else if(loginResultCode == 37101){
                                LoginErrorData errorData = (LoginErrorData) data
                                        .getParcelableExtra("set_result_intent_key_result_data");
                                new LoginErrorHandler(controller.getViewControllerManager(),
                                                errorData).handleDisabled();
                            }
                        }
                    }
                });
        // 使用第三方登陆页面登陆
        ThirdPartyLoginActivity.start(
                controller.getActivity(),
                REQUEST_CODE_THIRD_PARTY, params);
    }

    /**
     * 刷新当前界面
     */
    final void refreshController() {
        // Does nothing unless the controller implements Refreshable. The login result callbacks
        // call this after showing an error toast.
        if (controller instanceof Refreshable) {
            ((Refreshable) controller).refresh();
        }
    }

    /**
     * 获取视图
     */
    public View getView(){
        // The constructor has already inflated the view, so this normally returns the same root.
        // If initViews did run again, it would bind the listeners again and start another account
        // load.
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }
}
