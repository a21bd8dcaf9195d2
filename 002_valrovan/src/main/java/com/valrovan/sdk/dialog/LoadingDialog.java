/*
 * Shows a centred, title-less progress dialog with a transparent window. Its layout and text come
 * from ResourceManager's patch resources. initViews swaps the Activity's Resources for the patch
 * ones only while it inflates the layout and finds the text view, then restores them. The dialog
 * can be dismissed with back but not by touching outside it.
 */
package com.valrovan.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrovan.sdk.util.ResourceManager;

public class LoadingDialog extends Dialog {

    Context context;

    ResourceManager resourceManager;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        resourceManager = ResourceManager.getInstance(context);

        getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置window背景
        // Android only accepts window feature requests before content is set, so this has to run
        // before initViews calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);

        initViews();
    }

    public void initViews() {
        // Inflation and findViewById resolve through the context's Resources, so the patch
        // Resources must be in place before the layout is inflated.
        resourceManager.hookActivity(this.context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(resourceManager.getIdentifierLayout("lnsdk_progress_layout"), null);
        this.setContentView(view);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        // The cast assumes that the patch layout gives this id to a TextView. A missing id makes
        // getIdentifier return 0, and the lookup then finds no view.
        TextView textView = (TextView) this.findViewById(resourceManager.getIdentifierId("lnsdk_progress_txt"));
        // The string is read directly from the patch Resources, so it follows the patch locale set
        // by ResourceManager.updateLocale.
        textView.setText(resourceManager.getPatchResources().getString(resourceManager.getIdentifierString("lnfusion_loading")));

        // Puts the Activity's own Resources back, so later inflation in the Activity is
        // unaffected.
        resourceManager.unhookActivity(this.context);
    }

}
