/*
 * Example game screen. onCreate gets the SDK, registers itself as the user listener and starts
 * init, and the package-private methods let the test trigger login, role report, charge, logout
 * and exit. Each lifecycle callback forwards to the matching SDK hook, and every listener method
 * just prints what it received.
 */
package com.valrovan.example;

import android.app.Activity;
import android.os.Bundle;

import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;

/** The example game: calls ValroVanSdk for each job and prints every callback. */
public class GameActivity extends Activity implements CallbackHandler.OnInitListener, CallbackHandler.OnUserListener,
        CallbackHandler.OnChargeListener, CallbackHandler.OnExitListener {

    ValroVanSdk sdk;

    /**
     * The "[game]" prefix picks out the game's lines in test output that also holds "[host]" and
     * "[app]" lines.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = ValroVanSdk.getInstance(this);
        print("channel " + sdk.getChannelLabel(this) + ", repackaged " + ValroVanSdk.isRepackage);
        // The user listener is registered globally on CallbackHandler, while init, charge and exit
        // take this activity as their listener directly.
        CallbackHandler.setOnUserListener(this);
        sdk.onCreate(this);
        sdk.valroVanInit(this, null, this);
    }

    void login() {
        sdk.valroVanLogin(this);
    }

    void role() {
        GameRoleBean role = new GameRoleBean();
        role.setRoleid("1001");
        role.setRolename("hero");
        role.setServer_id("s1");
        role.setLevel("10");
        // The roleid and server_id set here are what each heartbeat upload carries.
        role.setType("3");
        sdk.setRoleData(this, role);
        print("role reported, heartbeat started");
    }

    void charge() {
        // Charges 600 for order "order-1", with this activity as the charge listener.
        sdk.valroVanCharge(this, "order-1", "60 gems", 600, "s1", "hero", "10", false, "ext", this);
    }

    void exit() {
        sdk.ValroVanExit(this, this);
    }

    void logout() {
        sdk.valroVanLogout(this);
    }

    @Override protected void onStart() { super.onStart(); sdk.onStart(this); }
    @Override protected void onResume() { super.onResume(); sdk.onResume(this); }
    /**
     * Pause and stop call the SDK before the superclass; start, resume and create call it after.
     */
    @Override protected void onPause() { sdk.onPause(this); super.onPause(); }
    @Override protected void onStop() { sdk.onStop(this); super.onStop(); }
    @Override protected void onDestroy() { sdk.onDestroy(this); super.onDestroy(); }

    @Override public void onSuccess() { print("init ok"); }
    @Override public void onFailure(int errorCode, String msg) { print("failure " + errorCode + " " + msg); }
    @Override public void onLoginSuccess(String account, String uuid, String token) { print("login " + account + " union_uid " + uuid); }
    @Override public void onLoginFailure(int errorCode, String msg) { print("login failure " + errorCode + " " + msg); }
    @Override public void onLogout() { print("logout"); }
    @Override public void onSuccess(PayResult result) { print("paid " + result.getAmount() + " via " + result.getPayIdentify()); }
    @Override public void onGameExit() { print("game exit"); }
    @Override public void onChannelExit() { print("channel exit"); }
}
