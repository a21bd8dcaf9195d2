/*
 * Handles the login tried straight after a successful quick registration and ends the loading
 * status shown for it.
 */
package com.baidu.bdgame.sdk.account;

class LoginAfterRegisterCallback implements ResultCallback<Object> {
    final QuickRegisterCallback owner;
    LoginAfterRegisterCallback(QuickRegisterCallback callback) {
        owner = callback;
    }

    @Override
    public void onResult(int resultCode, final String msg, Object result) {
        // The loading status is hidden first, whatever the result.
        owner.controller.loadStatusHide();
        if (resultCode == 0) {
            // Result 0 passes a success result with the login message to the activity's finish
            // callback.
            owner.controller.setFinishActivityCallbackResult(0,
                    owner.controller.getContext().getString(ResourceUtil.getStringId(owner.controller.getContext(), "bdp_passport_login")),
                    null);
        } else if (resultCode == 95) {
            BrandDialog.show(owner.controller.getActivity(), msg, new ActionListener() {
                @Override
                public void onAction() {
                }
            });
        } else {
            ToastUtil.show(owner.controller.getContext(), msg);
        }
    }
}
