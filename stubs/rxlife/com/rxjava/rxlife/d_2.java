// Stand-in for RxLife's ObservableLife (RxJava2 flavour, not served on Maven Central) under its shrunk name; b, c = subscribe.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class d_2<T> extends ObservableLife<T> {
    d_2(Observable<T> upstream, Lifecycle lifecycle, boolean onMain) {
        super(upstream, lifecycle, onMain);
    }

    public final Disposable b(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    public final Disposable c(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        return subscribe(onNext, onError, onComplete);
    }
}
