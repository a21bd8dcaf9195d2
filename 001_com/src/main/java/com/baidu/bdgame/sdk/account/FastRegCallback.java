/*
 * Handles the result of one-tap registration started by LoginPanel.fastRegister. On success it
 * shows a loading message and logs into the platform with the new pass session's bduss, handing
 * control to FastRegLoginCallback. On failure it closes the view controller, logs the reason and
 * reports the failure twice. onFinish hides the loading status.
 */
package com.baidu.bdgame.sdk.account;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.FastRegResult;
import com.baidu.sapi2.result.SapiResult;

class FastRegCallback implements SapiCallback {
	final LoginPanel owner;

	FastRegCallback(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(SapiResult result) {
		handleRegisterFailure((FastRegResult) result);
	}

	@Override
	public void onSuccess(SapiResult result) {
		handleRegisterSuccess((FastRegResult) result);
	}

	public void handleRegisterSuccess(FastRegResult result) {
		Logger.info("BaiduPlatformSDK", "pass fastReg success");
		owner.viewController.loadStatusShow(ResourceHelper.getString(
				owner.viewController.getContext(), "bdp_dialog_loading_account_created_login"));
		// With no current session, an empty string is sent as the bduss. The username is always
		// passed as null.
		SapiAccount session = SapiAccountManager.getInstance().getSession();
		String bduss = session != null ? session.bduss : "";
		ActionRunner.login(owner.viewController.getContext(), null,
				bduss, new FastRegLoginCallback(this));
	}

	public void handleRegisterFailure(FastRegResult result) {
		new ViewControllerCloser(
				owner.viewController.getViewControllerManager()).close();

		// The logged error joins the result's code and message, so code 4 with message "x" gives
		// "4, x". A null result falls back to the localized register-failure string.
		String error = null;
		if (result != null) {
			error = result.getResultCode() + ", " + result.getResultMsg();
		} else {
			error = owner.viewController.getActivity().getString(
					ResourceHelper.getString(owner.viewController.getActivity(),
							"bdp_error_fail_register"));
		}
		Logger.info("BaiduPlatformSDK", "pass fastReg fail：" + error);

		// Two separate reports follow: a StringTable entry and tracking event 208 marked as
		// failed.
		TipUtil.show(owner.viewController.getContext(), StringTable.get(45));

		TipUtil.show(
				owner.viewController.getContext(),
				TrackingEvents.event(208).result(false));
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onFinish() {
		owner.viewController.loadStatusHide();
	}

}
