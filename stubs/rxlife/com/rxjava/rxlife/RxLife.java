// Stand-in for RxLife's RxLife (RxJava2 flavour, not served on Maven Central); a = asOnMain.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    /** Binds an Observable to the owner: its subscription is disposed when the owner is destroyed. */
    public static <T> ObservableConverter<T, ObservableLife<T>> as(LifecycleOwner owner) {
        return upstream -> new d_2<>(upstream, owner.getLifecycle(), false);
    }

    /** As as, and the callbacks run on the main thread (asOnMain). */
    public static <T> ObservableConverter<T, d_2<T>> a(LifecycleOwner owner) {
        return upstream -> new d_2<>(upstream, owner.getLifecycle(), true);
    }
}
