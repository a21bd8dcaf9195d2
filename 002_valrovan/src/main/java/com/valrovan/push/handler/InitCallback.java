/*
 * Turns the outcome of an init request into the next MessageHandler step: success moves to the
 * decision state, and failure schedules a new init.
 */
package com.valrovan.push.handler;

import android.os.Message;

import com.valrovan.push.PushCallback;
import com.valrovan.push.dto.InitResponse;
import com.valrovan.push.error.BaseException;
import com.valrovan.push.util.Logger;

class InitCallback implements PushCallback<InitResponse> {
    final PushManager.InitRequestRunnable task;

    InitCallback(PushManager.InitRequestRunnable task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        Logger.log(PushManager.TAG, "handle: INIT_TASK(refresh: " + task.refresh + ")");
    }

    @Override
    public void onSuccess(InitResponse response) {
        Message message = new Message();
        // arg1 is the delay MessageHandler waits before choosing between re-init and fetching
        // notifications; 0 makes that choice at once.
        message.what = MessageHandler.MSG_INIT_OK;
        message.arg1 = 0;
        message.obj = response;
        PushManager.handler.sendMessage(message);
    }

    @Override
    public void onError(BaseException error) {
        Message message = new Message();
        message.what = MessageHandler.MSG_INIT_START;
        // Retries after 30000 ms. MSG_INIT_START always posts a refreshing init, so the retry
        // bypasses the cache.
        message.arg1 = 30000;
        message.obj = task.context;
        PushManager.handler.sendMessage(message);
    }
}
