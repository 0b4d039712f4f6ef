/*
 * Counts elapsed recording seconds as a singleton and broadcasts each new value over EventBus.
 * start subscribes to a one-second interval stream. pause and resume only flip a flag that makes
 * ticks skip counting, and stop disposes the stream.
 */
package com.brasavia.screenrecorder.util;

import com.drabelia.mkbase.utils.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RecordTimer {
    private static RecordTimer instance;
    private boolean paused;
    private Disposable timerSubscription;
    private long elapsedSeconds = 0;

    private RecordTimer() {}

    public static RecordTimer getInstance() {
        if (instance == null) {
            synchronized (RecordTimer.class) {
                if (instance == null) {
                    instance = new RecordTimer();
                }
            }
        }
        return instance;
    }

    public void pause() {
        paused = true;
    }
    public void resume() {
        paused = false;
    }

    public void start(long initialSeconds) {
        // A call while the stream is live is ignored, so initialSeconds only applies to a fresh
        // start.
        if (timerSubscription == null || timerSubscription.isDisposed()) {
            elapsedSeconds = initialSeconds;
            paused = false;

            // With no initial delay the first tick fires at once: start(5) posts "6" immediately,
            // then "7" a second later.
            timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object aLong) throws Exception {
                            if (!paused) {
                                elapsedSeconds++;
                                EventBus.getDefault().post(new TimerEvent(1, Long.toString(elapsedSeconds)));
                            }
                        }
                    });
        }
    }

    public void stop() {
        // elapsedSeconds is left as it is; the next start overwrites it with its argument.
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }
}
