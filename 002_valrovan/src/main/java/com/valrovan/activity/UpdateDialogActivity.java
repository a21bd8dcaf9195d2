/*
 * Full-package update prompt: showNoticeDialog puts the title, remark, URL and forced flag into
 * extras, and onCreate shows them. The forced flag decides whether the dialog can be left. When
 * forced, exit is hidden, outside touch and back do nothing, and OK opens the URL but keeps the
 * dialog up; otherwise each of them closes it.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrovan.sdk.util.ResourceManager;

/**
 * 整包更新提示：更新打开下载地址；强制更新时不能关闭
 */
public class UpdateDialogActivity extends Activity {

    public static void showNoticeDialog(Context context, String title, String remark, String url, boolean forced) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("remark", remark);
        intent.putExtra("url", url);
        intent.putExtra("forced", forced);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceManager rm = ResourceManager.getInstance(this);
        setContentView(rm.getIdentifierLayout("ln_fusion_notice"));
        final boolean forced = getIntent().getBooleanExtra("forced", false);
        setFinishOnTouchOutside(!forced);
        ((TextView) findViewById(rm.getIdentifierId("ln_fusion_notice_title_txt"))).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(rm.getIdentifierId("ln_fusion_notice_content_txt"))).setText(getIntent().getStringExtra("remark"));
        View exit = findViewById(rm.getIdentifierId("ln_fusion_notice_exit_btn"));
        exit.setVisibility(forced ? View.GONE : View.VISIBLE);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(rm.getIdentifierId("ln_fusion_notice_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL with ACTION_VIEW in whatever app handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url"))));
                // A forced dialog stays open behind the opened URL, so it is still showing on
                // return.
                if (!forced) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reads the extra again instead of the local from onCreate; the result is the same.
        if (!getIntent().getBooleanExtra("forced", false)) {
            super.onBackPressed();
        }
    }
}
