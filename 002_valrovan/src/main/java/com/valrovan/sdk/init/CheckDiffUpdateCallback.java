/*
 * Receives the result of the diff-update check for UpdateManager. onStart raises the diffChecking
 * flag. A response is stored in FusionSdkContext.diffUpdateResponse and mapped to a status for the
 * listener. An error shows a toast and schedules a delayed retry.
 */
package com.valrovan.sdk.init;

import android.content.Context;
import android.widget.Toast;

import com.valrovan.sdk.core.ApiConfig;
import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.core.LoginListener;
import com.valrovan.sdk.exception.ValroVanException;
import com.valrovan.sdk.dto.CheckDiffUpdateResponse;

/**
 * 差量更新的回调
 */
class CheckDiffUpdateCallback implements LoginListener<CheckDiffUpdateResponse> {

    final UpdateManager owner;
    final Context context;

    CheckDiffUpdateCallback(UpdateManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onStart() {
        owner.diffChecking = true;
    }

    @Override
    public void onComplete(CheckDiffUpdateResponse response) {
        handleResponse(response);

    }

    public void handleResponse(CheckDiffUpdateResponse response) {
        // The response is stored before the listener is told, so a checkUpdate call made from the
        // listener reuses it instead of sending another request.
        FusionSdkContext.diffUpdateResponse = response;
        owner.diffChecking = false;
        // 更新普通更新和强制更新的处理流程
        String is_update = FusionSdkContext.diffUpdateResponse.data.getIs_update();
        // Example: is_update "2" gives status 3 and a forced dialog, and "1" gives 2 and an
        // optional dialog. Any value other than "0", "1" or "2" notifies nothing.
        if ("0".equals(is_update)) {
            owner.notifyResult(4);
        } else if ("2".equals(is_update)) {
            owner.notifyResult(3);
            owner.showDiffUpdateDialog(context, true);
        } else if ("1".equals(is_update)) {
            owner.notifyResult(2);
            // 更新对话框
            owner.showDiffUpdateDialog(context, false);
        }
    }

    @Override
    public void onError(ValroVanException e) {
        // 检查失败，延迟后重新请求
        Toast.makeText(context, ApiConfig.StringRes.updateCheckFail, Toast.LENGTH_SHORT).show();
        new CheckDiffDelayTask(this).execute();
    }
}
