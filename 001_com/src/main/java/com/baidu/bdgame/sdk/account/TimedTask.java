package com.baidu.bdgame.sdk.account;

import android.os.Handler;
import android.os.Looper;

/**
 * A once-a-second task on the main thread for its owner: onStart, then onTick with the seconds
 * passed, until stop, which ends with onFinish. Each hook hands on to its countdown name.
 */
public abstract class TimedTask<T> {
    private final T owner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            onTick(owner, seconds);
            if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimedTask(T owner) {
        this.owner = owner;
    }

    public void start() {
        running = true;
        seconds = 0;
        onStart(owner);
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            onFinish(owner);
        }
    }

    public boolean isRunning() {
        return running;
    }

    protected void onStart(T owner) {
        onCountdownStart(owner);
    }

    protected void onTick(T owner, int seconds) {
        onCountdownTick(owner, seconds);
    }

    protected void onFinish(T owner) {
        resetVerifyButton(owner);
    }

    protected void onCountdownStart(T owner) {
    }

    protected void onCountdownTick(T owner, int seconds) {
    }

    protected void resetVerifyButton(T owner) {
    }
}
