/*
 * Sleeps two seconds off the main thread, then asks the callback's UpdateManager to send the
 * normal update check again with the same Context. An interrupt only shortens the wait.
 */
package com.valrovan.sdk.init;

import android.os.AsyncTask;

/**
 * 延迟2秒后重新检查更新
 */
class CheckUpdateDelayTask extends AsyncTask<Void, Void, Void> {

    final CheckUpdateCallback owner;

    CheckUpdateDelayTask(CheckUpdateCallback owner){
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        doDelayedCheck(params);
        return null;
    }

    protected Void doDelayedCheck(Void... params){
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.owner.checkAppUpdate(owner.context);
        return null;
    }
}
