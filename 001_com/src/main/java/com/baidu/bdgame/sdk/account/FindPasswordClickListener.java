package com.baidu.bdgame.sdk.account;

import android.view.View;

/**
 * Opens the platform's web page, where a password is found again.
 */
class FindPasswordClickListener implements View.OnClickListener {
    final AccountLoginView owner;

    FindPasswordClickListener(AccountLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ActionPerformer.openUrl(owner.controller, StringResolver.getString(owner.controller.getContext(), "bdp_account_center_url"));
    }
}
