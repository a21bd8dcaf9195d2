/*
 * Deferred work posted by TimeupReceiver: run passes the stored context and intent to
 * NotificationHandler.handle.
 */
package com.valrovan.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.valrovan.push.handler.NotificationHandler;

class TimeupTask implements Runnable{

    TimeupTask(TimeupReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    public void run() {
        NotificationHandler.handle(context, intent);
    }
    final TimeupReceiver receiver;
    final Context context;
    final Intent intent;
}
