/*
 * Keeps PushService started and hands timer broadcasts to NotificationHandler after a short delay.
 */
package com.valrovan.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.valrovan.push.util.Logger;
import com.valrovan.push.service.PushService;

public class TimeupReceiver extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("TimeupReceiver",
                String.format("onReceive:%s, data=%s", intent.getAction(), intent.getData().getAuthority()));
        Handler handler = new Handler();
        handler.postDelayed(new TimeupTask(this,context, intent),100);
        //需要保活
        context.startService(new Intent(context,PushService.class));
    }
}
