package com.evdanix.ssx.lib_common.ui.widget;

import android.os.CountDownTimer;

/**
 * A countdown that can be started again with another duration (setMillisInFuture), ticking every
 * interval until it finishes; the home page's ask-teacher button counts down to the next hour
 * with it.
 */
public abstract class CustomPopWindow {

    private long millisInFuture;
    private final long countDownInterval;
    private CountDownTimer timer;

    public CustomPopWindow(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** The duration of the next start. */
    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    /** Starts over from the full duration; a countdown still running is cancelled. */
    public synchronized CustomPopWindow start() {
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CustomPopWindow.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CustomPopWindow.this.onFinish();
            }
        };
        timer.start();
        return this;
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
