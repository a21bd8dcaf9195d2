package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.view.View;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * The screen of the platform "91" login view, with the third-party logins.
 */
public class AccountLoginController extends ViewController {

    public AccountLoginController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        return new AccountLoginView(this, true).getView();
    }
}
