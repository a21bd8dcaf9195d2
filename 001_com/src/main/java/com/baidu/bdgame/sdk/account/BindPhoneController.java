/*
 * Drives a form that binds a phone number to an account in one of three modes read from the
 * bundle: plain bind, rebind, or checking the old phone. onCreateView looks up each widget by
 * resource name. onInitView wires the widgets to listener classes that read the package-visible
 * fields and call refreshSubmitState, and onResume applies the mode's title and tips. Sending a
 * code starts a Countdown that relabels the verify button on each tick, and editing the phone
 * number stops it. onBindResult receives the outcome; on code 0 it passes a filled bundle to
 * BindSuccessController and reports success to the activity callback.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

public class BindPhoneController extends ViewController {
	/**
	 * Bundle keys read in onResume; a missing binding type falls back to TYPE_BIND.
	 */
	public static final String KEY_BINDING_TYPE = "bundle_key_binding_type";
	public static final String KEY_EMAIL_CODE = "bundle_key_email_code";
	public static final String KEY_OLD_PHONE_NO = "bundle_key_old_phone_no";
	public static final String KEY_OLD_PHONE_CODE = "bundle_key_old_phone_code";

	/**
	 * Values stored in bindingType. TYPE_BIND and TYPE_REBIND show the same title and tips, while
	 * TYPE_CHECK_OLD_PHONE swaps in the new-phone title and tip.
	 */
	public static final int TYPE_BIND = 0;
	public static final int TYPE_REBIND = 1;
	public static final int TYPE_CHECK_OLD_PHONE = 2;

	private TextView titleText;
	private TextView backText;
	private ImageView closeImage;

	private TextView tipText;
	private TextView newTipText;

	/**
	 * Package-visible so the watcher, listener and callback classes in this package can read and
	 * update it.
	 */
	EditText phoneNoEdit;

	ImageView phoneNoClearImage;

	Button verifyCodeButton;
	TextView sentTipText;
	EditText verifyCodeEdit;

	ImageView verifyCodeClearImage;
	private Button submitButton;

	/**
	 * Assigned only in onResume from the bundle; without a bundle it stays 0, which is TYPE_BIND.
	 */
	int bindingType;
	String emailCode;
	String oldPhoneNo;
	String oldPhoneCode;

	/**
	 * Null until the first successful send; each later successful send replaces it with a new
	 * instance.
	 */
	Countdown countdown;
	
	public BindPhoneController(ViewControllerManager viewControllerManager) {
		super(viewControllerManager);
	}

	@Override
	protected View onCreateView(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater
				.inflate(
						ResourceHelper
								.getLayoutId(getContext(), "bdp_view_controller_account_bind_phone"),
						null);

		// Each view id is looked up by its resource name through ResourceHelper rather than a
		// generated constant.
		titleText = (TextView) view.findViewById(ResourceHelper.getId(getContext(), "txtTitle"));
		backText = (TextView) view.findViewById(ResourceHelper.getId(getContext(), "txtBack"));
		closeImage = (ImageView) view.findViewById(ResourceHelper.getId(getContext(),
				"imgClose"));
		tipText = (TextView) view.findViewById(ResourceHelper.getId(getContext(), "txtTip"));
		phoneNoEdit = (EditText) view.findViewById(ResourceHelper.getId(getContext(),
				"edtPhoneNo"));
		phoneNoClearImage = (ImageView) view.findViewById(ResourceHelper.getId(
				getContext(), "imgPhoneNoDel"));
		verifyCodeButton = (Button) view.findViewById(ResourceHelper.getId(getContext(),
				"btnGetVerifycode"));
		sentTipText = (TextView) view
				.findViewById(ResourceHelper.getId(getContext(), "txtSentTip"));
		verifyCodeEdit = (EditText) view.findViewById(ResourceHelper.getId(getContext(),
				"edtVerifycode"));
		verifyCodeClearImage = (ImageView) view.findViewById(ResourceHelper.getId(
				getContext(), "imgVerifycodeDel"));
		submitButton = (Button) view.findViewById(ResourceHelper.getId(getContext(), "btnSubmit"));
		newTipText = (TextView) view.findViewById(ResourceHelper.getId(getContext(), "txtNewTip"));

		return view;
	}

	@Override
	protected void onInitView(Activity activity, View v) {
		// When hidden, the back text is INVISIBLE rather than GONE, so it still takes up its space
		// in the title bar.
		if (canGoBack()) {
			backText.setVisibility(View.VISIBLE);
			backText.setOnClickListener(new BackClickListener(this));
		} else {
			backText.setVisibility(View.INVISIBLE);
		}
		closeImage.setOnClickListener(new CloseClickListener(this));

		phoneNoEdit.addTextChangedListener(new PhoneNoWatcher(this));
		phoneNoEdit.setOnFocusChangeListener(new PhoneNoFocusListener(this));
		phoneNoEdit.setOnEditorActionListener(new PhoneNoEditorActionListener(this));
		phoneNoClearImage.setOnClickListener(new PhoneNoClearListener(this));

		verifyCodeButton.setOnClickListener(new SendCodeClickListener(this));
		verifyCodeEdit.addTextChangedListener(new VerifyCodeWatcher(this));
		verifyCodeEdit.setOnFocusChangeListener(new VerifyCodeFocusListener(this));
		verifyCodeClearImage.setOnClickListener(new VerifyCodeClearListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));

		// Sets the submit button's starting state before anything is typed; with both fields empty
		// it starts disabled.
		refreshSubmitState();
		
		super.onInitView(activity, v);
	}

	@Override
	protected void onResume(boolean reborn, Bundle bundle) {
		// Only a reborn controller that has a bundle reads its arguments; otherwise the fields and
		// views keep their earlier values. A binding type outside the three cases matches no
		// branch and leaves the title and tips unchanged.
		if (reborn && bundle != null) {
			bindingType = bundle.getInt(KEY_BINDING_TYPE, TYPE_BIND);
			emailCode = bundle.getString(KEY_EMAIL_CODE);
			oldPhoneNo = bundle.getString(KEY_OLD_PHONE_NO);
			oldPhoneCode = bundle.getString(KEY_OLD_PHONE_CODE);
			switch (bindingType) {
			case TYPE_BIND:
				titleText.setText(ResourceHelper.getStringId(getContext(), "bdp_account_bind_phone_title"));
				tipText.setVisibility(View.VISIBLE);
				newTipText.setVisibility(View.INVISIBLE);
				break;
			case TYPE_REBIND:
				titleText.setText(ResourceHelper.getStringId(getContext(), "bdp_account_bind_phone_title"));
				tipText.setVisibility(View.VISIBLE);
				newTipText.setVisibility(View.INVISIBLE);
				break;
			case TYPE_CHECK_OLD_PHONE:
				titleText.setText(ResourceHelper.getStringId(getContext(), "bdp_account_bind_phone_new_title"));
				tipText.setVisibility(View.GONE);
				newTipText.setVisibility(View.VISIBLE);
				break;
			}
		}
		super.onResume(reborn, bundle);
	}

	final void onBindResult(int code, String message, String account) {
		// The loading indicator is hidden for both outcomes, before the code is examined.
		loadStatusHide();
		if (code == 0) {
			String titleKey;
			String tipKey;
			String remarkKey;
			// The default branch repeats the TYPE_BIND keys, so an unexpected binding type still
			// produces a complete success page.
			switch (bindingType) {
			case BindPhoneController.TYPE_BIND:
				titleKey = "bdp_account_bind_phone_title";
				tipKey = "bdp_account_bind_phone_success_tip";
				remarkKey = "bdp_account_bind_phone_success_remark";
				break;
			case BindPhoneController.TYPE_REBIND:
				titleKey = "bdp_account_bind_phone_title";
				tipKey = "bdp_account_bind_phone_success_tip";
				remarkKey = "bdp_account_bind_phone_success_remark";
				break;
			case BindPhoneController.TYPE_CHECK_OLD_PHONE:
				titleKey = "bdp_account_bind_phone_new_title";
				tipKey = "bdp_account_bind_phone_check_phone_success_tip";
				remarkKey = "bdp_account_bind_phone_check_phone_success_remark";
				break;
			default:
				titleKey = "bdp_account_bind_phone_title";
				tipKey = "bdp_account_bind_phone_success_tip";
				remarkKey = "bdp_account_bind_phone_success_remark";
			}
			// Reuses this controller's own bundle when there is one, so its existing entries reach
			// the success page together with the four entries added below.
			Bundle bundle = getBundle();
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString(
					"bundle_key_title",
					getContext().getString(
							ResourceHelper.getStringId(getContext(), 
									titleKey)));
			bundle.putString(
					"bundle_key_account",
					PhoneMasker.isPhoneNumber(account) ? PhoneMasker.mask(account)
							: account);
			bundle.putString(
					"bundle_key_tip",
					getContext().getString(
							ResourceHelper.getStringId(getContext(), tipKey)));
			bundle.putString(
					"bundle_key_remark",
					getContext().getString(
							ResourceHelper.getStringId(getContext(), remarkKey)));
			// Opens BindSuccessController through showNextWithoutStackFromController, then reports
			// result 0 with the success string to the activity callback.
			showNextWithoutStackFromController(new BindSuccessController(
					getViewControllerManager()), bundle);
			setActivityCallbackResult(0, StringResolver.getString(getContext(), 
					"bdp_success"), null);
		} else {
			// On a nonzero code the form stays open and only the given message is toasted.
			ToastUtil.show(getContext(), message);
		}
	}

	/**
	 * Enables submit only when both the phone number and the verify code are non-empty; for
	 * example, a typed number with an empty code leaves it disabled. Called from onInitView and
	 * from both text watchers after every edit.
	 */
	final void refreshSubmitState() {
		String phoneNo = phoneNoEdit.getText().toString();
		String verifyCode = verifyCodeEdit.getText().toString();
		if (TextUtils.isEmpty(phoneNo)) {
			submitButton.setEnabled(false);
		} else {
			if (TextUtils.isEmpty(verifyCode)) {
				submitButton.setEnabled(false);
			} else {
				submitButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * Resend countdown for the verify code button. Ticks before 60 seconds have passed show the
	 * seconds left. Reaching 60, or a finishing activity, stops it.
	 */
	static class Countdown extends TimedTask<BindPhoneController> {

		public Countdown(BindPhoneController owner) {
			super(owner);
		}

		/**
		 * Nothing changes at start, because SendCodeCallback has already shown the sent tip before
		 * it calls start.
		 */
		@Override
		protected void onCountdownStart(BindPhoneController owner) {

		}

		@Override
		protected void onCountdownTick(BindPhoneController owner, int seconds) {
			// The label shows 60 - seconds. For example, 15 seconds passed shows 45. The finishing
			// check avoids touching views of a closing activity.
			if (seconds < 60 && !owner.getActivity().isFinishing()) {
				owner.verifyCodeButton
						.setText(owner
								.getContext()
								.getString(
										ResourceHelper
												.getStringId(owner.getContext(),
														"bdp_account_bind_phone_verifycode_reget"),
										60 - seconds));
			} else {
				stop();
			}
		}

		@Override
		protected void resetVerifyButton(BindPhoneController owner) {
			// Restores the get-code label, re-enables the button for another send and hides the
			// sent tip.
			owner.verifyCodeButton.setText(ResourceHelper.getStringId(
					owner.getContext(),
					"bdp_account_bind_phone_verifycode_get"));
			owner.verifyCodeButton.setEnabled(true);
			owner.sentTipText.setVisibility(View.INVISIBLE);

		}
	}
}
