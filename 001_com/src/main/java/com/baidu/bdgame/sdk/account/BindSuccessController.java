/*
 * Builds an empty vertical layout at creation and refills it on every resume from the bundle
 * passed in, so a resumed screen shows the latest values. The button either closes the screen or,
 * after the old phone's check, switches to a new BindPhoneController in rebind mode with the same
 * bundle.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * The success screen after a phone is bound: title, account, tip and remark from the bundle, and
 * a button that closes, or after the old phone's check opens the new phone's binding.
 */
public class BindSuccessController extends ViewController {
    private LinearLayout layout;

    public BindSuccessController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @Override
    protected void onResume(boolean reborn, final Bundle bundle) {
        // Old views are removed first, so repeated resumes do not stack copies of the rows.
        layout.removeAllViews();
        for (String key : new String[] {"bundle_key_title", "bundle_key_account", "bundle_key_tip", "bundle_key_remark"}) {
            TextView text = new TextView(getContext());
            // A null bundle leaves each of the four rows empty rather than failing.
            text.setText(bundle == null ? null : bundle.getString(key));
            layout.addView(text);
        }
        Button close = new Button(getContext());
        close.setText(android.R.string.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bundle != null && bundle.getInt(BindPhoneController.KEY_BINDING_TYPE, -1) == BindPhoneController.TYPE_CHECK_OLD_PHONE) {
                    // The same bundle is changed in place and handed on, so the next screen gets
                    // the account data along with the rebind type.
                    bundle.putInt(BindPhoneController.KEY_BINDING_TYPE, BindPhoneController.TYPE_REBIND);
                    showNextWithoutStackFromController(new BindPhoneController(getViewControllerManager()), bundle);
                    return;
                }
                finish();
            }
        });
        layout.addView(close);
    }
}
