/*
 * Carries patch download progress from the downloader's thread to the UI. Each callback first
 * writes the byte counts into UpdateManager, then posts to the main looper, where the
 * PatchListener hears of progress or failure. On the final report it clears the resume position,
 * reports success and starts UpdateManager's PatchTask with the patch path, APK path and MD5, so
 * merging begins only after the whole file is written.
 */
package com.valrovan.sdk.init;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.valrovan.sdk.oknet.OkHttpDownloader;

/**
 * 补丁下载的进度：在主线程通知界面，下载完成后开始合并
 */
class DownloadHandler implements OkHttpDownloader.ProgressListener {
    final UpdateManager owner;
    final UpdateManager.PatchListener listener;
    final Activity activity;
    final String patchPath;
    final String apkPath;
    final String md5;
    /**
     * Bound to the main looper, so every listener call runs on the UI thread whatever thread the
     * download uses.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    DownloadHandler(UpdateManager owner, UpdateManager.PatchListener listener, Activity activity, String patchPath, String apkPath, String md5) {
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
        this.patchPath = patchPath;
        this.apkPath = apkPath;
        this.md5 = md5;
    }

    @Override
    public void onProgress(long downloadedBytes, long totalBytes, final boolean done) {
        // Written at once, outside the posted runnable, so UpdateManager has the latest counts
        // without waiting for the main thread.
        owner.downloadedBytes = downloadedBytes;
        owner.totalBytes = totalBytes;
        // Whole percent, rounded down: 512 of 2048 bytes gives 25; a total of 0 or less gives 0
        // instead of dividing by zero.
        final int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
                if (done) {
                    // Cleared once the file is complete, before the merge starts.
                    owner.resumePosition = 0;
                    listener.onDownloadSuccess();
                    owner.new PatchTask(activity, listener).execute(patchPath, apkPath, md5);
                }
            }
        });
    }

    @Override
    public void onFailure(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(msg);
            }
        });
    }
}
