/*
 * Counts ticks of a repeating RxJava interval and reports each new count on the Android main
 * thread. Starting again cancels the running interval and resets the count, and cancelling keeps
 * the last count for reading.
 */
package com.brasavia.common.utils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DelayedCounter {

    private int count = 0;
    private Disposable disposable;

    public void start(int delayMS, TickListener tickListener, int initValue) {
        // Stops the previous interval first so two subscriptions never increment the same count.
        cancelAndGetCount();
        count = initValue;
        // The first emission comes after one full delay, so with initValue 0 and 1000 ms the
        // listener gets 1 after about a second.
        disposable = io.reactivex.Observable.interval(delayMS, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> tick(tickListener, aLong));
    }

    private void tick(TickListener tickListener, Long aLong) {
        count += 1;
        tickListener.onTick(count);
    }

    public int cancelAndGetCount() {
        cancel();
        return count;
    }

    public interface TickListener {
        void onTick(int tick);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
