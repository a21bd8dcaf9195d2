/*
 * Builds a vertical screen in code with the next-step notice and a back label. Tapping back
 * returns to the controller that opened this one.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * A third-party login that needs one more step on the platform's site: the notice, and back.
 */
public class NextStepController extends ViewController {

    public NextStepController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        // The string id is looked up by resource name through ResourceUtil, and setText resolves
        // it.
        text.setText(ResourceUtil.getStringId(activity, "bdp_account_third_party_next_step"));
        layout.addView(text);
        TextView back = new TextView(activity);
        back.setText(ResourceUtil.getStringId(activity, "bdp_back"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets no result; control only goes back to the previous controller.
                returnPreviousController();
            }
        });
        layout.addView(back);
        return layout;
    }
}
