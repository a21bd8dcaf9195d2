/*
 * Builds and drives the account login screen. It inflates the layout, wires each input to watcher,
 * focus, touch and click helpers that call back into the package-private fields and methods here,
 * and loads the saved accounts. A login either goes straight to the platform with a saved
 * account's token, or goes through pass (SapiAccountManager) first and then to the platform with
 * the bduss session pass produces. selectedAccount, the password tag and the captcha row are the
 * state the helpers share, and updateLoginButtonState must run again whenever an input or the
 * captcha row's visibility changes.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.dto.LoginDTO;
import com.baidu.sapi2.utils.StatEvent;
import com.baidu.sapi2.utils.StatService;

/**
 * Also serves as the touch listener for the inputs and the login button, so that the first touch
 * is reported once.
 */
public class LoginPanel implements View.OnTouchListener {

	ViewController viewController;

	int proxyId;

	/**
	 * When true, the Baidu channel block, the logo and the other-login buttons are shown; this is
	 * read in bindListeners.
	 */
	private boolean showOtherLogin;

	EditText focusHolder;

	/**
	 * Dropdown of saved accounts; the select and close callbacks hide it.
	 */
	LinearLayout historyLayout;

	EditText accountInput;
	ImageView accountClearButton;
	ImageView accountArrow;

	EditText passwordInput;
	ImageView passwordClearButton;
	private TextView findPassView;

	private LinearLayout verifycodeLayout;
	EditText verifycodeInput;
	ImageView verifycodeClearButton;
	ImageView captchaImage;
	private ImageView captchaLoading;
	private ImageView changeCaptchaButton;

	private Button loginButton;
	private Button registerButton;
	TextView createAccountView;

	private LinearLayout baiduChannelLayout;
	private LinearLayout otherLoginLayout;
	private Button otherLoginDkButton;
	private Button otherLogin91Button;
	private ImageView logoImage;

	Listener listener;

	AccountHistoryView historyView;

	/**
	 * The account last picked from history. Together with the password tag, it decides in
	 * onLoginClicked whether to log in with the saved token.
	 */
	Account selectedAccount;
	/**
	 * Set to true once the register link replaces the create-account text.
	 */
	boolean registerMode = false;

	private View rootView;

	/**
	 * Only reportOpLogin reads and clears this, so at most one login stat is sent for each panel.
	 */
	private boolean statPending = true;

	public interface Listener {
		void onLoginDone();

		void onRegisterRequested();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Builds the views at once, so the controller must already supply a context.
	 */
	public LoginPanel(ViewController viewController, boolean showOtherLogin) {
		this.viewController = viewController;
		this.showOtherLogin = showOtherLogin;
		// Passed to SapiLoginProxyActivity.start when pass login asks for a proxy action, so that
		// page is tied to this panel. A request code must be 0..0xffff to get a result.
		proxyId = hashCode() & 0xffff;

		initViews();
	}

	/**
	 * Inflates the layout without a parent and finds each view by its resource name through
	 * ResourceHelper. bindListeners has to come last because it dereferences all these fields.
	 */
	private void initViews() {
		Context ctx = viewController.getContext();
		rootView = LayoutInflater.from(ctx).inflate(
				ResourceHelper.getLayout(ctx,
						"bdp_controller_account_login_baidu"), null);
		focusHolder = (EditText) rootView.findViewById(ResourceHelper.getId(
				ctx, "edtFocus"));
		accountInput = (EditText) rootView.findViewById(ResourceHelper.getId(
				ctx, "edtAccount"));
		accountClearButton = (ImageView) rootView.findViewById(ResourceHelper
				.getId(ctx, "imgAccountDel"));
		accountArrow = (ImageView) rootView.findViewById(ResourceHelper.getId(
				ctx, "imgArrow"));

		passwordInput = (EditText) rootView.findViewById(ResourceHelper.getId(
				ctx, "edtPass"));
		passwordClearButton = (ImageView) rootView.findViewById(ResourceHelper
				.getId(ctx, "imgPassDel"));
		findPassView = (TextView) rootView.findViewById(ResourceHelper.getId(
				ctx, "txtFindPass"));

		verifycodeLayout = (LinearLayout) rootView.findViewById(ResourceHelper
				.getId(ctx, "linVerifycode"));
		verifycodeInput = (EditText) rootView.findViewById(ResourceHelper
				.getId(ctx, "edtVerifycode"));
		verifycodeClearButton = (ImageView) rootView.findViewById(ResourceHelper
				.getId(ctx, "imgVerifycodeDel"));
		captchaImage = (ImageView) rootView.findViewById(ResourceHelper.getId(
				ctx, "imgVerifycode"));
		captchaLoading = (ImageView) rootView.findViewById(ResourceHelper
				.getId(ctx, "imgVerifycodeLoading"));
		changeCaptchaButton = (ImageView) rootView.findViewById(ResourceHelper
				.getId(ctx, "imgChangeVerifycode"));

		loginButton = (Button) rootView.findViewById(ResourceHelper.getId(ctx,
				"btnLogin"));
		registerButton = (Button) rootView.findViewById(ResourceHelper.getId(
				ctx, "btnOneKeyRegister"));
		createAccountView = (TextView) rootView.findViewById(ResourceHelper
				.getId(ctx, "txtCreateAccount"));

		baiduChannelLayout = (LinearLayout) rootView.findViewById(ResourceHelper
				.getId(ctx, "linBaiduChannel"));
		otherLoginLayout = (LinearLayout) rootView.findViewById(ResourceHelper.getId(ctx, "linOtherLogin"));
		otherLogin91Button = (Button) rootView.findViewById(ResourceHelper.getId(ctx, "btnOtherLogin91"));
		otherLoginDkButton = (Button) rootView.findViewById(ResourceHelper.getId(ctx, "btnOtherLoginDk"));
		logoImage = (ImageView) rootView.findViewById(ResourceHelper.getId(ctx, "imgLogo"));
		historyLayout = (LinearLayout) rootView.findViewById(ResourceHelper.getId(ctx, "linHistory"));

		bindListeners();
	}

	private void bindListeners() {
		// account part
		accountInput.setOnTouchListener(this);
		accountInput.addTextChangedListener(new AccountTextWatcher(this));
		accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
		accountClearButton.setOnClickListener(new AccountClearListener(this));
		focusHolder.setOnFocusChangeListener(new FocusHolderListener(this));
		accountArrow.setOnClickListener(new AccountArrowListener(this));

		// password part
		passwordInput.setOnTouchListener(this);
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(
				this));
		passwordClearButton.setOnClickListener(new PasswordClearListener(this));
		findPassView.setOnClickListener(new FindPassClickListener(this));

		// captcha part
		verifycodeInput.setOnTouchListener(this);
		verifycodeInput.addTextChangedListener(new CaptchaTextWatcher(this));
		verifycodeInput.setOnFocusChangeListener(new CaptchaFocusListener(this));
		verifycodeClearButton.setOnClickListener(new CaptchaClearListener(this));
		changeCaptchaButton.setOnClickListener(new CaptchaRefreshListener(this));

		loginButton.setOnTouchListener(this);
		loginButton.setOnClickListener(new LoginClickListener(this));

		// The register button is shown only if the network is reachable while the panel is being
		// built; it is not checked again afterwards.
		if (!NetworkUtils.isNetworkAvailable(viewController.getContext())) {
			registerButton.setVisibility(View.GONE);
		} else {
			registerButton.setVisibility(View.VISIBLE);
		}
		registerButton.setOnClickListener(new RegisterClickListener(this));

		if (showOtherLogin) {
			baiduChannelLayout.setVisibility(View.VISIBLE);
			otherLogin91Button.setOnClickListener(new OtherLogin91Listener(this));
			otherLoginDkButton.setOnClickListener(new OtherLoginDkListener(this));
			logoImage.setVisibility(View.VISIBLE);
			updateOtherLoginVisibility();
		} else {
			logoImage.setVisibility(View.GONE);
			baiduChannelLayout.setVisibility(View.GONE);
		}

		// Accounts are loaded twice. The first result feeds AccountListCallback, which sets up the
		// create-account link; the second, with argument 0, feeds AccountPopupCallback.
		ActionRunner.loadAccounts(viewController.getContext(),
				new AccountListCallback(this));
		ActionRunner.loadAccounts(viewController.getContext(), 0,
				new AccountPopupCallback(this));
		// Sets the button state for whatever the fields hold right after inflation.
		updateLoginButtonState();
	}

	/**
	 * Chooses the login route. The tag check works because AccountSelectCallback sets the tag to
	 * the full encoded username and PasswordTextWatcher nulls it on any edit. For example, after
	 * picking "alice" without touching the password, both the username and the tag match, so the
	 * saved token is used.
	 */
	final void onLoginClicked() {
		TipUtil.show(viewController.getContext(),
				TrackingEvents.event(203).result(true));

		String username = AccountFormatter.formatAccount(accountInput
				.getEditableText().toString());

		String encodedName = CodecUtil.encode(username.getBytes());

		// a saved account was picked and its placeholder password is untouched
		if (selectedAccount != null
				&& username.equals(selectedAccount.getUsername())
				&& encodedName.equals(passwordInput.getTag())) {

			viewController.loadStatusShow(ResourceHelper.getString(viewController.getContext(), "bdp_dialog_loading_login"));
			ActionRunner.login(viewController.getContext(), username,
					selectedAccount.getToken(), new SavedAccountCallback(this));
		} else {
			// Otherwise a pass login is made with the typed password, using type MERGE.
			loginWithType(LoginDTO.LoginType.MERGE);
		}
	}

	/**
	 * Logs into the platform with a saved account's username and token, skipping pass; the result
	 * goes to MergeLoginCallback.
	 */
	void loginWithAccount(Account account) {
		UsageTracker.track(viewController.getContext(), 5);

		TipUtil.show(viewController.getActivity(), StringTable.get(7));

		viewController.loadStatusShow(ResourceHelper.getString(
				viewController.getContext(), "bdp_dialog_loading_login"));
		ActionRunner.login(viewController.getContext(), account.getUsername(),
				account.getToken(), new MergeLoginCallback(this));
	}

	/**
	 * A disabled button is made INVISIBLE rather than GONE, so it keeps its space, and the
	 * container is visible if either option is enabled. For example, Dk enabled and 91 disabled
	 * leaves the Dk button and the layout visible and the 91 button invisible.
	 */
	final void updateOtherLoginVisibility() {
		boolean isDkEnabled = OtherLoginSupport.isDkEnabled(viewController.getContext());
		boolean is91Enabled = OtherLoginSupport.is91Enabled(viewController.getContext());
		otherLoginDkButton.setVisibility(isDkEnabled ? View.VISIBLE : View.INVISIBLE);
		otherLogin91Button.setVisibility(is91Enabled ? View.VISIBLE : View.INVISIBLE);
		otherLoginLayout.setVisibility((is91Enabled || isDkEnabled) ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Login is enabled only when the username and password are non-empty, and also the captcha
	 * while its row is VISIBLE; text left in a hidden captcha row is ignored.
	 */
	final void updateLoginButtonState() {
		String username = accountInput.getEditableText().toString();
		String password = passwordInput.getEditableText().toString();
		String captcha = verifycodeInput.getEditableText().toString();

		if (TextUtils.isEmpty(username)) {
			loginButton.setEnabled(false);
		} else if (TextUtils.isEmpty(password)) {
			loginButton.setEnabled(false);
		} else if(verifycodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captcha)) {
			loginButton.setEnabled(false);
		} else {
			loginButton.setEnabled(true);
		}
	}

	/**
	 * Replaces the create-account text with a register link; this runs when no saved login exists.
	 */
	final void showRegisterLink() {
		registerMode = true;
		createAccountView.setText(ResourceHelper.getString(
				viewController.getContext(), "bdp_account_username_register"));
		createAccountView.setOnClickListener(new RegisterLinkClickListener(this));
	}

	/**
	 * Starts a pass login from the raw field values, formatting only the account. It casts the
	 * activity to LoginActivity, so the panel must be hosted in one.
	 */
	void loginWithType(LoginDTO.LoginType type) {
		String username = AccountFormatter.formatAccount(accountInput
				.getEditableText().toString());
		String password = passwordInput.getEditableText().toString();
		String captcha = verifycodeInput.getEditableText().toString();
		LoginDTO loginDTO = new LoginDTO();
		loginDTO.account = username;
		loginDTO.password = password;
		loginDTO.captcha = captcha;
		loginDTO.loginType = type;

		((LoginActivity) (viewController.getActivity()))
				.setLoginCallback(new LoginActivityCallback(this));

		SapiAccountManager.getInstance().getAccountService()
				.login(new PassLoginCallback(this), loginDTO);
	}

	/**
	 * This is the second step after pass succeeds: it reads pass's bduss session and logs into the
	 * platform with it under the formatted username.
	 */
	final void loginWithSession() {
		viewController.loadStatusShow(ResourceHelper.getString(
				viewController.getContext(), "bdp_dialog_loading_login"));
		String session = SapiAccountManager.getInstance().getSession("bduss");
		String username = AccountFormatter.formatAccount(accountInput
				.getEditableText().toString());
		ActionRunner.login(viewController.getContext(), username, session,
				new SessionLoginCallback(this));
	}
	
	/**
	 * Starts pass one-tap registration with argument 10; FastRegCallback handles the result.
	 */
	final void fastRegister() {
		TipUtil.show(viewController.getContext(),
				TrackingEvents.event(207).result(true));

		SapiAccountManager.getInstance().getAccountService()
				.fastReg(new FastRegCallback(this), 10);
	}

	/**
	 * Asks whether to log in by phone or by username. Each button dismisses the dialog and calls
	 * loginWithType again with PHONE or USERNAME. Nothing is shown if the activity is already
	 * finishing.
	 */
	final void showLoginTypeDialog() {
		final Activity activity = viewController.getActivity();
		if (!activity.isFinishing()) {
			ConfirmDialog dialog = new ConfirmDialog(activity);
			dialog.setTitle(activity.getString(ResourceHelper.getString(
					activity, "bdp_account_login_type_confirm")));
			dialog.setPositiveButton(activity.getString(ResourceHelper
					.getString(activity, "bdp_account_login_type_confirm_phone")),
					new PhoneLoginClickListener(this, dialog));
			dialog.setNegativeButton(activity.getString(ResourceHelper
					.getString(activity, "bdp_account_login_type_confirm_username")),
					new UsernameLoginClickListener(this, dialog));
			dialog.show();
		}
	}

	/**
	 * A captcha is fetched only when pass holds a captcha key; otherwise nothing happens and the
	 * old image stays.
	 */
	final void refreshCaptcha() {
		if (!TextUtils.isEmpty(SapiAccountManager.getInstance()
				.getAccountService().getCaptchaKey())) {
			SapiAccountManager.getInstance().getAccountService()
					.getCaptcha(new CaptchaCallback(this));
		}
	}

	/**
	 * Hidden means GONE, so the row takes no space. The button is rechecked because the captcha
	 * rule depends on this visibility.
	 */
	void setVerifycodeVisible(boolean visible) {
		if (visible) {
			verifycodeLayout.setVisibility(View.VISIBLE);
		} else {
			verifycodeLayout.setVisibility(View.GONE);
		}
		updateLoginButtonState();
	}

	/**
	 * Swaps the captcha image and the spinner; captchaLoading's background must be an
	 * AnimationDrawable for the casts to work.
	 */
	final void showCaptchaLoading(boolean loading) {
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
	 * Hides loading and, only on success, reports result 0 with the login message to the
	 * controller.
	 */
	final void finishLoginResult(boolean isSuccess) {
		viewController.loadStatusHide();
		if (isSuccess) {
			Context ctx = viewController.getContext();
			viewController.setFinishActivityCallbackResult(0,
					ctx.getString(ResourceHelper.getString(ctx, "bdp_passport_login")), null);
		}
	}

	/**
	 * Rebuilds the views if they are missing, and records a login page view on every call.
	 */
	public View getView() {
		if (rootView == null) {
			initViews();
		}
		StatService.onEvent(StatEvent.PV_LOGIN);
		return rootView;
	}

	/**
	 * Only the first call sends its stat; any later call is dropped, whatever stat it passes.
	 */
	protected void reportOpLogin(StatEvent stat) {
		if (statPending) {
			statPending = false;
			StatService.onEvent(stat);
		}
	}

	/**
	 * Returns false so the touch still reaches the view's own handling, such as focus and clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		reportOpLogin(StatEvent.OP_LOGIN);
		return false;
	}
}
