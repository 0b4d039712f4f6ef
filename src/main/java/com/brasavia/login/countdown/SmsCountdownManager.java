/*
 * Runs one SMS resend countdown per phone number and reports its progress over EventBus. The
 * lazily created singleton keeps a map from phone to timer. startCountdown adds an entry only if
 * none exists, and each tick posts a CountdownEvent with the seconds left. The entry is dropped
 * once that count reaches zero or cancelCountdown stops it.
 */
package com.brasavia.login.countdown;

import android.os.CountDownTimer;

import com.brasavia.common.utils.TickCountdownTimer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SmsCountdownManager {
    private static SmsCountdownManager instance;
    private Map<String, TickCountdownTimer> timers = new HashMap<>();

    private SmsCountdownManager() {}

    public static SmsCountdownManager getInstance() {
        if (instance == null) {
            synchronized (SmsCountdownManager.class) {
                if (instance == null) {
                    instance = new SmsCountdownManager();
                }
            }
        }
        return instance;
    }

    public void startCountdown(final String phone) {
        TickCountdownTimer existing = timers.get(phone);
        if (existing != null) {
            return;
        }
        // total 61000ms, interval 1000ms
        TickCountdownTimer timer = new TickCountdownTimer(61000, 1000);
        timer.setListener(new TickCountdownTimer.TimerListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                // Whole seconds minus one: 60500 ms gives floor(60.5) - 1 = 59, and anything under
                // 2000 ms gives 0 or less.
                long seconds = (long) Math.floor(millisUntilFinished / 1000.0) - 1;
                EventBus.getDefault().post(new CountdownEvent(phone, seconds));
                if (seconds <= 0) {
                    // Dropping the entry here is what lets startCountdown begin a fresh countdown
                    // for this phone, since onFinish does nothing.
                    timers.remove(phone);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        timer.start();
        timers.put(phone, timer);
    }

    public void cancelCountdown(String phone) {
        CountDownTimer timer = timers.get(phone);
        if (timer != null) {
            timer.cancel();
            timers.remove(phone);
        }
        // -1 is posted even when no timer was running, so listeners always get a reset signal.
        EventBus.getDefault().post(new CountdownEvent(phone, -1));
    }

    public static class CountdownEvent {
        public String phone;
        public long remainingSeconds;
        public CountdownEvent(String phone, long remainingSeconds) {
            this.phone = phone;
            this.remainingSeconds = remainingSeconds;
        }
    }
}
