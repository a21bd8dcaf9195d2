/*
 * Runs a repeating online-time tick on the main looper. start schedules the beat runnable; each
 * run adds the interval to the total, uploads it for the role that ReportManager holds, tells the
 * game listener, then schedules itself again. All state is static, so a process has one heartbeat:
 * start resets it, stop ends it, and pause and resume only remove or re-post the pending tick.
 */
package com.valrovan.sdk.init;

import android.os.Handler;
import android.os.Looper;

import com.valrovan.sdk.core.FusionSdkContext;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.vo.GameRoleBean;

/**
 * 在线心跳：每alive秒上报一次在线时长（/sdk/user/online）并通知游戏；onStop时暂停，onStart时继续
 */
public class HeartbeatManager {

    public interface OnHeartbeatCallListener {
        void heartbeatCallGameSetTime(long time);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static OnHeartbeatCallListener listener;
    private static long interval;
    private static long onlineSeconds;
    private static boolean running;

    private static final Runnable beat = new Runnable() {
        @Override
        public void run() {
            // Added before the upload, so with 60-second ticks the reports carry 60, 120, 180 and
            // so on; time spent paused is not counted.
            onlineSeconds += interval;
            GameRoleBean role = ReportManager.getInstance().role;
            // With no role or no activity only the upload is skipped; the total still grows and
            // the game is still told.
            if (role != null && FusionSdkContext.activity != null) {
                // Passes no listener, so the upload's outcome is not reported back here.
                OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<BaseResponse>(null, BaseResponse.class, FusionSdkContext.activity, false);
                task.setCancelAble(false);
                task.execute(NetMsgHandler.createUploadOnlineRequest(role.getRoleid(), role.getServer_id(), onlineSeconds, 1));
            }
            if (listener != null) {
                listener.heartbeatCallGameSetTime(onlineSeconds);
            }
            // The interval is in seconds, so 30 becomes a 30000 ms delay.
            handler.postDelayed(this, interval * 1000);
        }
    };

    /** alive不大于0时不开始 */
    public static void start(long alive, OnHeartbeatCallListener callListener) {
        // Removes any queued tick first, so calling start twice never leaves two ticks running; a
        // non-positive alive then leaves the heartbeat stopped.
        stop();
        if (alive <= 0) {
            return;
        }
        interval = alive;
        listener = callListener;
        onlineSeconds = 0;
        running = true;
        handler.postDelayed(beat, interval * 1000);
    }

    public static void stop() {
        running = false;
        handler.removeCallbacks(beat);
    }

    /**
     * Leaves running true, which is what lets resume restart the tick, unlike stop.
     */
    public static void pause() {
        handler.removeCallbacks(beat);
    }

    public static void resume() {
        if (running) {
            handler.removeCallbacks(beat);
            // Starts a full new interval, so the part of a tick that had elapsed before the pause
            // is dropped.
            handler.postDelayed(beat, interval * 1000);
        }
    }
}
