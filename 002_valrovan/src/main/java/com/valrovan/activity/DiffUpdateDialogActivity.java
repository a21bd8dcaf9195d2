/*
 * Runs a differential update from a dialog-styled Activity. showDiffUpdateDialog passes the md5,
 * URL, remark and forced flag as extras. The OK button hands the URL and md5 to UpdateManager with
 * this Activity as its PatchListener. The callbacks then move the progress bar, open the merged
 * APK for install, or show the failure and enable OK again. Back does nothing; the way out offered
 * is the exit button, hidden when forced, or a successful merge.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.init.UpdateManager;
import com.valrovan.sdk.util.ResourceManager;

import java.io.File;

/**
 * 增量更新：下载补丁、与已安装的APK合并、校验md5后安装新包
 */
public class DiffUpdateDialogActivity extends Activity implements UpdateManager.PatchListener {

    private ProgressBar progressBar;

    public static void showDiffUpdateDialog(Context context, String md5New, String url, String remark, boolean forced) {
        Intent intent = new Intent(context, DiffUpdateDialogActivity.class);
        intent.putExtra("md5", md5New);
        intent.putExtra("url", url);
        intent.putExtra("remark", remark);
        intent.putExtra("forced", forced);
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceManager rm = ResourceManager.getInstance(this);
        setContentView(rm.getIdentifierLayout("ln_fusion_diffupdate"));
        final boolean forced = getIntent().getBooleanExtra("forced", false);
        // An outside touch never closes this dialog, whether forced or not.
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(rm.getIdentifierId("ln_fusion_diffupdate_title_txt"))).setText(ApiConfig.StringRes.globalNotice);
        ((TextView) findViewById(rm.getIdentifierId("ln_fusion_diffupdate_content_txt"))).setText(getIntent().getStringExtra("remark"));
        progressBar = (ProgressBar) findViewById(rm.getIdentifierId("ln_fusion_diffupdate_progressbar"));
        View exit = findViewById(rm.getIdentifierId("ln_fusion_diffupdate_exit_btn"));
        exit.setVisibility(forced ? View.GONE : View.VISIBLE);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running download is paused instead of being left going once the dialog is
                // gone.
                if (UpdateManager.getInstance().isDownloading()) {
                    UpdateManager.getInstance().pauseDownload();
                }
                finish();
            }
        });
        final View ok = findViewById(rm.getIdentifierId("ln_fusion_diffupdate_ok_btn"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another download; onFailure enables it
                // again.
                ok.setEnabled(false);
                UpdateManager.getInstance().startDownload(DiffUpdateDialogActivity.this, getIntent().getStringExtra("url"),
                        getIntent().getStringExtra("md5"), DiffUpdateDialogActivity.this);
            }
        });
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onDownloadSuccess() {
        // The download is finished but the merge is not, so the bar stays at 100 while merging.
        progressBar.setProgress(100);
    }

    @Override
    public void onMergeSuccess(String mergedApkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The merged APK is opened with the package-archive MIME type so the system installer
        // handles it.
        intent.setDataAndType(Uri.fromFile(new File(mergedApkPath)), "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        findViewById(ResourceManager.getInstance(this).getIdentifierId("ln_fusion_diffupdate_ok_btn")).setEnabled(true);
    }

    /**
     * Back is swallowed in every case.
     */
    @Override
    public void onBackPressed() {
    }
}
