// Stand-in for RxLife's RxLife (RxJava2 flavour, not served on Maven Central).
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    /** Binds an Observable to the owner: its subscription is disposed when the owner is destroyed. */
    public static <T> ObservableConverter<T, ObservableLife<T>> as(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner.getLifecycle(), false);
    }

    /** As as, and the callbacks run on the main thread. */
    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner.getLifecycle(), true);
    }
}
