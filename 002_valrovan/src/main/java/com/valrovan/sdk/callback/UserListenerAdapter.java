/*
 * Receives user events from the official SDK and is installed by ValroVanChannel.init. A
 * successful login goes through the channel's own login with the stored activity when
 * ValroVanSdk.isRepackage is set, and straight to CallbackHandler.onLoginSuccess otherwise. Login
 * failures and logouts always go directly to CallbackHandler.
 */
package com.valrovan.sdk.callback;

import android.app.Activity;

import com.valrovan.official.open.CallbackHelper;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;

class UserListenerAdapter implements CallbackHelper.OnUserListener {
    final ValroVanChannel channel;
    final Activity activity;

    UserListenerAdapter(ValroVanChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(String username, String userId, String token) {
        // The flag is read on each login, not when the adapter is built.
        if (ValroVanSdk.isRepackage) {
            channel.login(activity, username, userId, token);
        } else {
            CallbackHandler.onLoginSuccess(username, userId, token);
        }
    }

    @Override
    public void onLoginFailure(int resultCode, String message) {
        CallbackHandler.onLoginFailure(resultCode, message);
    }

    @Override
    public void onLogout() {
        CallbackHandler.onLogoutSuccess();
    }
}
