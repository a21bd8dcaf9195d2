/*
 * Deferred work posted by NotifyActionReceiver: run passes the stored context and intent to
 * NotifyActionHandler.handle on the thread of the posting handler.
 */
package com.valrovan.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.valrovan.push.handler.NotifyActionHandler;

class NotifyActionTask implements Runnable{

    NotifyActionTask(NotifyActionReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    public void run() {
        NotifyActionHandler.handle(context, intent);
    }
    final NotifyActionReceiver receiver;
    final Context context;
    final Intent intent;
}
