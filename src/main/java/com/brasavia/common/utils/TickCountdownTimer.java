/*
 * Forwards Android CountDownTimer callbacks to an optional listener, renaming onTick to onTick2,
 * and drops any callback that arrives before a listener is set.
 */
package com.brasavia.common.utils;

import android.os.CountDownTimer;

public class TickCountdownTimer extends CountDownTimer {
    private TimerListener listener;

    public TickCountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override public void onFinish() {
        if (listener != null) listener.onFinish();
    }

    @Override public void onTick(long millisUntilFinished) {
        // millisUntilFinished counts down from millisInFuture in steps of roughly
        // countDownInterval.
        if (listener != null) listener.onTick2(millisUntilFinished);
    }

    public void setListener(TimerListener l) { this.listener = l; }

    public interface TimerListener {
        void onTick2(long millisUntilFinished);
        void onFinish();
    }
}
