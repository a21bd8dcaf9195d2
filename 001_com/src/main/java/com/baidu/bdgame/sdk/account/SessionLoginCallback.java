/*
 * Handles the platform login made with the pass session after a pass login succeeds, recording the
 * outcome and hiding loading before it branches.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;

class SessionLoginCallback implements ResultCallback<Object> {
	final LoginPanel owner;

	SessionLoginCallback(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, String msg, Object data) {
		TipUtil.show(
				owner.viewController.getContext(),
				TrackingEvents.event(204).result(
						resultCode == 0));

		owner.viewController.loadStatusHide();
		// Code 0 reports success to the controller, and 95 opens RealnameHelper. Any other code
		// toasts the server message and checks the other-login options again.
		if (resultCode == 0) {
			Context ctx = owner.viewController.getContext();
			owner.viewController.setFinishActivityCallbackResult(0,
					ctx.getString(ResourceHelper.getString(ctx, "bdp_passport_login")), null);
		} else if (resultCode == 95) {
			RealnameHelper.show(owner.viewController.getActivity(), msg, new RealnameRequiredCallback(this));
		} else {
			ToastUtil.show(owner.viewController.getContext(), msg);
			owner.updateOtherLoginVisibility();
		}
	}

}
