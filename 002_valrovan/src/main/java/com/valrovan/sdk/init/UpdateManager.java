/*
 * Runs the app's update flow. checkUpdate decides from FusionSdkContext.initResult whether a
 * normal check, a diff-update check or neither applies. It then either answers from a cached
 * response or sends a request whose callback stores the response, notifies the listener and opens
 * a dialog. startDownload fetches a patch file into the external cache, with pause and resume by
 * byte offset. PatchTask merges that patch with the APK at PatchPaths.getApkPath and checks the
 * MD5 of the result. One shared instance holds the listener, the in-flight flags and the download
 * position.
 */
package com.valrovan.sdk.init;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.valrovan.activity.DiffUpdateDialogActivity;
import com.valrovan.activity.UpdateDialogActivity;
import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.core.NoProgressAsyncTask;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.dto.CheckDiffUpdateResponse;
import com.valrovan.sdk.dto.CheckUpdateResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.oknet.OkHttpDownloader;
import com.valrovan.sdk.patch.PatchPaths;
import com.valrovan.sdk.patch.PatchUtil;
import com.valrovan.sdk.patch.PatchVerifier;
import com.valrovan.sdk.util.DeviceInfo;

import java.io.File;

/**
 * 更新
 */
public class UpdateManager {

    private static final String tag = UpdateManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static UpdateManager instance;


    /** 下载与合并补丁的通知*/
    public interface PatchListener{
        void onProgress(int progress);
        void onDownloadSuccess();
        void onMergeSuccess(String mergedApkPath);
        void onFailure(String msg);
    }

    /** 更新回调*/
    public interface UpdateCheckListener{
        /**
         *
         * @param updateStatus 更新状态：2普通更新，3强制更新，4无更新
         */
        void checkUpdateSucc(int updateStatus);
    }

    /**
     * Only one listener is kept: setListener replaces the previous one, and when none is set,
     * notifyResult does nothing.
     */
    private volatile UpdateCheckListener listener;

    /**
     * Set by the normal check callback's onStart and cleared only when a response is handled. While it is
     * true, checkUpdate starts no new request.
     */
    volatile boolean updateChecking = false;

    /** The same for the diff-update check, so that it is sent even while the normal check is in flight. */
    volatile boolean diffChecking = false;

    /**
     * pauseDownload copies this count into resumePosition, so the next startDownload continues
     * from there.
     */
    long downloadedBytes;

    long totalBytes;

    /**
     * Byte offset that startDownload passes to the downloader. It is 0 for a fresh download, and
     * within this class only pauseDownload moves it.
     */
    long resumePosition = 0;

    private boolean downloading = false;

    private OkHttpDownloader.ProgressDownloader downloader;

    private UpdateManager(){
    }

    public static UpdateManager getInstance(){
        if (instance == null){
            instance = new UpdateManager();
        }
        return instance;
    }

    public void setListener(UpdateCheckListener listener){
        this.listener = listener;
    }

    public void checkUpdate(Context context){

        // With no init result there is nothing to check, so the listener hears status 4 (no
        // update) at once.
        if (FusionSdkContext.initResult == null){
            notifyResult(4);
        }else if (!FusionSdkContext.initResult.isUpdate() && !FusionSdkContext.initResult.isDiffUpdate()){
            notifyResult(4);
        }else {
            // 普通更新优先
            if (FusionSdkContext.initResult.isUpdate()){
                // A cached normal-check response answers immediately and returns, skipping the
                // diff branch. Without one, the diff branch below also runs, so the listener can
                // hear from both checks.
                if (FusionSdkContext.updateResponse != null){
                    String is_update = FusionSdkContext.updateResponse.data.getIs_update();
                    if ("0".equals(is_update)){
                        notifyResult(4);
                    }else if ("2".equals(is_update)){
                        notifyResult(3);
                    }else if ("1".equals(is_update)){
                        notifyResult(2);
                    }else {
                        notifyResult(4);
                    }
                    return;
                }else{
                    // A check already in flight is not started again; its callback notifies the
                    // listener when it returns.
                    if (!updateChecking){
                        checkAppUpdate(context);
                    }
                }
            }
            // 差量更新
            if (FusionSdkContext.initResult.isDiffUpdate()){

                // Runs on every call where diff updates are enabled; loading a library that is
                // already loaded under the same name has no further effect in the JVM.
                System.loadLibrary("ApkPatchLibrary");

                if (FusionSdkContext.diffUpdateResponse != null){
                    String is_update = FusionSdkContext.diffUpdateResponse.data.getIs_update();
                    if ("0".equals(is_update)){
                        notifyResult(4);
                    }else if ("2".equals(is_update)){
                        notifyResult(3);
                    }else if ("1".equals(is_update)){
                        notifyResult(2);
                    }else {
                        notifyResult(4);
                    }
                }else{
                    if (!diffChecking){
                        checkDiffUpdate(context);
                    }

                }
            }

        }

    }


    /**
     * 检测更新
     */
    final void checkAppUpdate(Context context){

        // The task cannot be cancelled, and CheckUpdateCallback.onError always schedules a retry,
        // so this check repeats until a response arrives.
        OkHttpAsyncTask<CheckUpdateResponse> task = new OkHttpAsyncTask<CheckUpdateResponse>(new CheckUpdateCallback(this, context), CheckUpdateResponse.class, context);
        task.setCancelAble(false);
        task.execute(NetMsgHandler.createAppUpdateCheckRequest(context, DeviceInfo.getNetworkType(context)));
    }

    /**
     * 检查差量更新
     */
    final void checkDiffUpdate(Context context){
        // Same pattern as checkAppUpdate, but the diff request is built without the network type.
        OkHttpAsyncTask<CheckDiffUpdateResponse> task = new OkHttpAsyncTask<CheckDiffUpdateResponse>(new CheckDiffUpdateCallback(this, context), CheckDiffUpdateResponse.class, context);
        task.setCancelAble(false);
        task.execute(NetMsgHandler.createAppDiffUpdateCheckRequest(context));
    }

    /**
     * Status is 2, 3 or 4 as documented on UpdateCheckListener. It is called both from checkUpdate
     * and from the two check callbacks.
     */
    public void notifyResult(int updateStatus){
        if (listener != null){
            listener.checkUpdateSucc(updateStatus);
        }
    }

    /**显示更新对话框*/
    public void showUpdateDialog(Context context, boolean forced){
        // With no stored response, the dialog gets an empty title, remark and URL rather than
        // failing.
        UpdateDialogActivity.showNoticeDialog(context, FusionSdkContext.updateResponse == null ? "" : FusionSdkContext.updateResponse.data.getTitle(),
                FusionSdkContext.updateResponse == null ? "" : FusionSdkContext.updateResponse.data.getRemark(),
                FusionSdkContext.updateResponse == null ? "" : FusionSdkContext.updateResponse.data.getUrl(),
                forced);
    }

    /**显示差量更新对话框*/
    public void showDiffUpdateDialog(Context context, boolean forced){
        String md5 = FusionSdkContext.diffUpdateResponse == null ? "" : FusionSdkContext.diffUpdateResponse.data.getMd5();
        String md5_new = FusionSdkContext.diffUpdateResponse == null ? "" : FusionSdkContext.diffUpdateResponse.data.getMd5_new();
        String url = FusionSdkContext.diffUpdateResponse == null ? "" : FusionSdkContext.diffUpdateResponse.data.getUrl();
        String remark = FusionSdkContext.diffUpdateResponse == null ? "" : FusionSdkContext.diffUpdateResponse.data.getRemark();

        // The current APK must match the server's md5 before the diff dialog opens. On a mismatch
        // only a toast is shown, and the listener is not told.
        String patchPath = PatchPaths.getApkPath(context, context.getPackageName());
        if(PatchVerifier.checkMd5(patchPath, md5)){
            DiffUpdateDialogActivity.showDiffUpdateDialog(context, md5_new, url, remark, forced);
        }else{
            Toast.makeText(context, ApiConfig.StringRes.updateVerifyFail, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 开始下载
     */
    public void startDownload(Activity activity, final String url, String md5, final PatchListener listener){
        // Example: for package a.b, the patch goes to <external cache>/a.b.patch and the merged
        // APK to <external cache>/a.b.apk.
        final String patchPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator
                                + activity.getPackageName() + ".patch";
        final String apkPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator
                                + activity.getPackageName() + ".apk";
        File file = new File(patchPath);
        downloader = new OkHttpDownloader.ProgressDownloader(url, file, new DownloadHandler(this, listener, activity, patchPath, apkPath, md5));
        // Starts at resumePosition: 0 on the first call, or the byte count saved by the last
        // pauseDownload.
        downloader.download(resumePosition);
        downloading = true;
    }

    /** 暂停*/
    public void pauseDownload(){
        // Must follow startDownload, because downloader is only assigned there.
        downloader.pause();
        resumePosition = downloadedBytes;
        downloading = false;
    }

    public boolean isDownloading(){
        return downloading;
    }

    /**
     * 合并文件
     */
    public class PatchTask extends NoProgressAsyncTask<String, String>{

        private Context context;
        private PatchListener listener;

        public PatchTask(Context context, PatchListener listener){
            super(context);
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(context, ApiConfig.StringRes.updatePatching, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String... params) {
            return applyPatch(params);
        }

        @Override
        protected void onPostExecute(String s) {
            handleMergeResult(s);
        }

        /**
         * 合并文件
         * @return 合并后的文件路径
         */
        protected String applyPatch(String... params){
            super.doInBackground(params);

            String result = null;

            // params[1] is the output path that is MD5-checked against params[2] and returned.
            // params[0] goes to PatchUtil.patch as its third argument, after the base APK path and
            // params[1].
            int mergeCode = PatchUtil.patch(PatchPaths.getApkPath(context, context.getPackageName()), params[1], params[0]);
            // 合并后的新文件md5校验
            boolean md5Result = PatchVerifier.checkMd5(params[1], params[2]);
            if (listener != null){
                // Success needs merge code 0 and a matching MD5 together; otherwise null is
                // returned and handleMergeResult reports the patch-failure text.
                if (mergeCode==0 && md5Result){
                    result = params[1];
                }
            }
            return result;
        }

        protected void handleMergeResult(String result){
            // Calls NoProgressAsyncTask's onPostExecute first, then tells the listener:
            // onMergeSuccess with the merged APK path, or onFailure with the localized
            // patch-failure text.
            super.onPostExecute(result);
            if (result != null){
                if (listener != null){
                    listener.onMergeSuccess(result);
                }
            }else{
                if (listener != null){
                    listener.onFailure(ApiConfig.StringRes.updatePatchFail);
                }
            }
        }

    }
}
