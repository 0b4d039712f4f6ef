// Stand-in for RxLife's LifeObserver (RxJava2 flavour, not served on Maven Central): disposes on the owner's ON_DESTROY.
package com.rxjava.rxlife;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

final class LifeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable, LifecycleEventObserver {
    private final Observer<? super T> downstream;
    private final Lifecycle lifecycle;

    LifeObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
        this.downstream = downstream;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.setOnce(this, d)) {
            onMain(() -> {
                if (isDisposed()) {
                    return;
                }
                lifecycle.addObserver(this);
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    destroy();
                }
            });
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            downstream.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            removeObserver();
            downstream.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            removeObserver();
            downstream.onComplete();
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
        removeObserver();
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_DESTROY ends the subscription; RxLife also lets the caller pick another
        // lifecycle event, which this stub cannot set.
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroy();
        }
    }

    /** Disposes the downstream too, so the Disposable handed to the caller reports disposed. */
    private void destroy() {
        if (downstream instanceof Disposable) {
            ((Disposable) downstream).dispose();
        }
        dispose();
    }

    private void removeObserver() {
        onMain(() -> lifecycle.removeObserver(this));
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(runnable);
        }
    }
}
