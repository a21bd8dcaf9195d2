/*
 * Waits two seconds on a background thread, then sends the diff-update check again using the
 * owning callback's UpdateManager and Context. Each failed check schedules one such retry, and an
 * interrupt only cuts the wait short.
 */
package com.valrovan.sdk.init;

import android.os.AsyncTask;

/**
 * 延迟2秒后重新检查差量更新
 */
class CheckDiffDelayTask extends AsyncTask<Void, Void, Void> {

    final CheckDiffUpdateCallback owner;

    CheckDiffDelayTask(CheckDiffUpdateCallback owner){
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        doDelayedDiffCheck(params);
        return null;
    }

    protected Void doDelayedDiffCheck(Void... params){
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.owner.checkDiffUpdate(owner.context);
        return null;
    }
}
