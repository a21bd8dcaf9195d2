/*
 * Handles each outcome of a pass login started by LoginPanel.loginWithType. Success moves on to
 * the platform login with the pass session, and a captcha demand shows and refreshes the captcha
 * row. Failure is toasted and recorded, a proxy action opens SapiLoginProxyActivity, and a
 * login-type conflict asks the user to choose phone or username. onStart and onFinish show and
 * hide the loading status.
 */
package com.baidu.bdgame.sdk.account;

import com.baidu.platformsdk.SapiLoginProxyActivity;
import com.baidu.sapi2.callback.LoginCallback;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.result.SapiResult;

class PassLoginCallback extends LoginCallback {
	final LoginPanel owner;

	PassLoginCallback(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onCaptchaRequired(SapiResult result) {
		handleCaptchaRequired((LoginResult) result);
	}

	@Override
	public void onFailure(SapiResult result) {
		handleLoginFailure((LoginResult) result);
	}

	@Override
	public void onSuccess(SapiResult result) {
		handleLoginSuccess((LoginResult) result);
	}

	public void handleCaptchaRequired(LoginResult result) {
		Logger.info("BaiduPlatformSDK", "pass login captcha required");
		// The row is shown before the fetch so that CaptchaCallback's spinner and image are
		// visible.
		owner.setVerifycodeVisible(true);
		owner.verifycodeInput.requestFocus();
		owner.updateLoginButtonState();
		owner.refreshCaptcha();
	}

	public void handleLoginSuccess(LoginResult result) {
		Logger.info("BaiduPlatformSDK", "pass login success");
		owner.loginWithSession();
	}

	@Override
	public void onStart() {
		owner.viewController.loadStatusShow(ResourceHelper.getString(owner.viewController.getContext(), "bdp_dialog_loading_login"));
	}

	@Override
	public void onFinish() {
		owner.viewController.loadStatusHide();
	}

	public void handleLoginFailure(LoginResult result) {
		Logger.info("BaiduPlatformSDK", "pass login fail");

		// A null result falls back to the generic login-failure string.
		String msg = result != null ? result.getResultMsg() : owner.viewController.getActivity().getString(
				ResourceHelper.getString(owner.viewController.getActivity(), "bdp_error_fail_login"));
		ToastUtil.show(owner.viewController.getContext(), msg);

		TipUtil.show(owner.viewController.getContext(),
				StringTable.get(43));

		TipUtil.show(
				owner.viewController.getContext(),
				TrackingEvents.event(204).result(false));

		// Reads again which other-login options are enabled.
		owner.updateOtherLoginVisibility();
	}

	@Override
	public void onProxyActionRequired(LoginResult result) {
		Logger.info("BaiduPlatformSDK", "pass login proxy action required");
		SapiLoginProxyActivity.start(owner.viewController.getActivity(),
				result.action.actionTitle, result.action.actionUrl,
				owner.proxyId);
	}
	
	@Override
	public void onLoginTypeConflict(LoginResult result) {
		Logger.info("BaiduPlatformSDK", "pass login login type conflict");
		owner.showLoginTypeDialog();
	}
}
