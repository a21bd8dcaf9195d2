/*
 * Runs a sticky background service. On creation it re-arms saved notifications and, when push is
 * enabled, starts the push manager; on destruction it stops that manager. isAlive mirrors whether
 * an instance currently exists.
 */
package com.valrovan.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valrovan.push.PushConfig;
import com.valrovan.push.handler.PushManager;
import com.valrovan.push.handler.PushQueue;

/**
 * 常驻服务：启动推送轮询，并重新设定已存通知的闹钟（如重启后）
 */
public class PushService extends Service {

    public static boolean isAlive = false;

    @Override
    public void onCreate() {
        super.onCreate();
        isAlive = true;
        // Restoring runs before the enabled check, so saved notifications are rescheduled even
        // when polling is off.
        new PushQueue(this).restoreQueue();
        if (PushConfig.enabled) {
            PushManager.getInstance().start(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isAlive = false;
        PushManager.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
