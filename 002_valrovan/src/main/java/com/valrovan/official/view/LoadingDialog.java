/*
 * Builds a centered, untitled progress dialog with a transparent window background and a loading
 * text. Its layout, view and text are all looked up while ResourceHelper's resource hook is in
 * place.
 */
package com.valrovan.official.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrovan.official.util.ResourceHelper;

public class LoadingDialog extends Dialog {

    Context context;
    ResourceHelper resources;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        resources = ResourceHelper.getInstance(this.context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Window features must be requested before content is set, which is why this call comes
        // before initView calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 请求无标题
        getWindow().setGravity(Gravity.CENTER); // 居中显示

        initView();
    }

    public void initView() {
        // Inflation and the id and string lookups all sit between hookResources and
        // restoreResources, so every resource access here happens while the hook is in place.
        resources.hookResources(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(resources.getLayoutRes("ln_progress_layout"), null);
        setContentView(view);
        setCancelable(true); // 点击返回键取消
        setCanceledOnTouchOutside(false); // 点击空白处不取消
        TextView textView = (TextView) findViewById(resources.getIdRes("ln_progress_txt"));
        textView.setText(resources.getPatchResources().getString(resources.getStringRes("ln4_loading")));
        resources.restoreResources(context);
    }

}
