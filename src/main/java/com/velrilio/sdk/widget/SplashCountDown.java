/*
 * Wraps a CountDownTimer so the time left survives a pause: each tick stores the remaining time,
 * and prepareCountDown builds a fresh timer from it. A fresh timer is needed because a cancelled
 * CountDownTimer restarts from its original length. Calls must go prepare, then start; start
 * without a prior prepare does nothing.
 */
package com.velrilio.sdk.widget;

import android.os.CountDownTimer;

/**
 * A countdown that can be halted and carried on: {@link #pauseCountDown()} halts it and keeps the
 * time left, {@link #prepareCountDown()} sets up a timer for that time and
 * {@link #startCountDown()} runs it; {@link #stopCountDown()} ends it for good. Its end is
 * reported once.
 */
public class SplashCountDown {

    public interface SplashCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long countDownInterval;
    private long millisLeft;
    private CountDownTimer timer;
    private SplashCountDownListener listener;

    public SplashCountDown(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setCountDownListener(SplashCountDownListener listener) {
        this.listener = listener;
    }

    public void prepareCountDown() {
        pauseCountDown();
        timer = new CountDownTimer(millisLeft, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is saved only at ticks, so a resumed timer starts from the last tick
                // rather than from the moment of the pause.
                millisLeft = millisUntilFinished;
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                millisLeft = 0;
                // The listener is cleared before it is called, so the end is reported once even if
                // a timer is prepared and started again.
                SplashCountDownListener finished = listener;
                listener = null;
                if (finished != null) {
                    finished.onFinish();
                }
            }
        };
    }

    public void startCountDown() {
        if (timer != null) {
            timer.start();
        }
    }

    public void pauseCountDown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void stopCountDown() {
        pauseCountDown();
        timer = null;
        listener = null;
    }
}
