/*
 * Runs the exit flow for an activity. getInstance builds a new proxy on every call. When login
 * goes through the third-party platform, showExitPopupWindow hands exit to that plugin; otherwise
 * it asks the player to confirm in a dialog before calling the default plugin's exit. The dialog
 * texts are looked up by resource name in ResourceManager's patch resources.
 */
package com.valrovan.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valrovan.sdk.core.SdkPlugin;
import com.valrovan.sdk.util.ResourceManager;

/**
 * 退出：登录所用的渠道退出（百度渠道有自己的退出界面），乐牛渠道先弹出退出确认框
 */
public class SdkProxy {

    private final Activity activity;

    private SdkProxy(Activity activity) {
        this.activity = activity;
    }

    public static SdkProxy getInstance(Activity activity) {
        return new SdkProxy(activity);
    }

    public void showExitPopupWindow(final CallbackHandler.OnExitListener listener) {
        ValroVanSdk sdk = ValroVanSdk.getInstance(activity);
        // Third-party login skips the confirmation dialog entirely; the plugin decides what to
        // show.
        if (OAuthApi.isThridLogin()) {
            sdk.mThridPartyPlatform.exit(activity, listener);
            return;
        }
        final SdkPlugin plugin = sdk.mDefaultPlatform;
        ResourceManager rm = ResourceManager.getInstance(activity);
        new AlertDialog.Builder(activity)
                .setMessage(rm.getPatchResources().getString(rm.getIdentifierString("lnfusion_exit_message")))
                .setPositiveButton(rm.getPatchResources().getString(rm.getIdentifierString("lnfusion_exit_ok")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit is reached only from the positive button; the negative button just
                        // dismisses the dialog, and the listener hears nothing.
                        plugin.exit(activity, listener);
                    }
                })
                .setNegativeButton(rm.getPatchResources().getString(rm.getIdentifierString("lnfusion_exit_cancel")), null)
                .show();
    }
}
