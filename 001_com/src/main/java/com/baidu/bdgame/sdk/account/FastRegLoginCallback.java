/*
 * Handles the platform login that follows a fast registration. It records the outcome, hides
 * loading and passes success or failure to finishLoginResult.
 */
package com.baidu.bdgame.sdk.account;

class FastRegLoginCallback implements ResultCallback<Object> {
	final FastRegCallback owner;

	FastRegLoginCallback(FastRegCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, String msg, Object data) {
		TipUtil.show(
				owner.owner.viewController.getContext(),
				TrackingEvents.event(208).result(
						resultCode == 0));

		owner.owner.viewController.loadStatusHide();
		owner.owner.finishLoginResult(resultCode == 0);
		// Code 95 opens RealnameHelper with the server message; any other non-zero code shows a
		// generic login-failure toast instead.
		if (resultCode == 95) {
			RealnameHelper.show(owner.owner.viewController.getActivity(), msg, new FastRegRealnameCallback(this));
		} else if (resultCode != 0) {
			ToastUtil.show(
					owner.owner.viewController.getContext(),
					ResourceHelper.getString(owner.owner.viewController.getContext(),
							"bdp_error_fail_login"));
		}
	}
}
