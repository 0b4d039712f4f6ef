// Stand-in for RxLife's ObservableLife (RxJava2 flavour, not served on Maven Central).
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final Lifecycle lifecycle;
    private final boolean onMain;

    ObservableLife(Observable<T> upstream, Lifecycle lifecycle, boolean onMain) {
        this.upstream = upstream;
        this.lifecycle = lifecycle;
        this.onMain = onMain;
    }

    /**
     * Only these callback forms exist in this stub; RxLife's ObservableLife also takes a whole
     * Observer or no callback.
     */
    public final Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError, Functions.EMPTY_ACTION);
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        LambdaObserver<T> observer = new LambdaObserver<>(onNext, onError, onComplete, Functions.emptyConsumer());
        Observable<T> source = onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream;
        source.subscribe(new LifeObserver<>(observer, lifecycle));
        return observer;
    }
}
