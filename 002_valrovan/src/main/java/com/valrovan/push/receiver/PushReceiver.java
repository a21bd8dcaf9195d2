/*
 * Starts PushService on any broadcast it receives, unless PushService.isAlive says the service is
 * already running. The action is only logged and does not change the outcome.
 */
package com.valrovan.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrovan.push.util.Logger;
import com.valrovan.push.service.PushService;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.log("PushReceiver", "onReceive:" + intent.getAction());
        Logger.log("PushReceiver", "PushService.isAlive = " + PushService.isAlive);
        //需要保活
        if (!PushService.isAlive) {
            context.startService(new Intent(context, PushService.class));
        }
    }

}
