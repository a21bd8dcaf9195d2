/*
 * Turns a notification fetch outcome into the next cycle step. On success it hands the messages to
 * MessageHandler and arms the next init. On error it routes back into the init states.
 */
package com.valrovan.push.handler;

import android.os.Message;

import com.valrovan.push.PushCallback;
import com.valrovan.push.dto.GetNotifyResponse;
import com.valrovan.push.error.BaseException;
import com.valrovan.push.util.Logger;

class NotifyCallback implements PushCallback<GetNotifyResponse> {
    final PushManager.NotifyRequestRunnable task;

    NotifyCallback(PushManager.NotifyRequestRunnable task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        Logger.log(PushManager.TAG, "handle: NOTIFY_TASK");
    }

    @Override
    public void onSuccess(GetNotifyResponse response) {
        Message message = new Message();
        message.what = MessageHandler.MSG_NOTIFY_OK;
        message.obj = response;
        PushManager.handler.sendMessage(message);

        // Posted directly rather than as a message, so it does not pass MessageHandler's started
        // gate. With refresh false a valid cached token is reused, which makes call_out_game
        // seconds the fetch interval.
        PushManager.handler.postDelayed(new PushManager.InitRequestRunnable(task.context, false), task.response.data.getCall_out_game() * 1000);
    }

    @Override
    public void onError(BaseException error) {
        // 44002: no valid token, so init again
        if (error.getErrorCode() == 44002) {
            Message message = new Message();
            message.what = MessageHandler.MSG_INIT_START;
            message.arg1 = 100;
            message.obj = task.context;
            PushManager.handler.sendMessage(message);
        } else {
            // Other errors resend the decision step with the original init response after 30000
            // ms, so the token and switch checks run again before another fetch.
            Message message = new Message();
            message.what = MessageHandler.MSG_INIT_OK;
            message.arg1 = 30000;
            message.obj = task.response;
            PushManager.handler.sendMessage(message);
        }
    }
}
