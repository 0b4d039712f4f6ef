// Stand-in for RxLife's Kotlin-extension file facade (RxJava2 flavour, not served on Maven Central); a = life, c = lifeOnMain.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;

public final class c {
    private c() {
    }

    public static <T> d_2<T> a(Observable<T> upstream, LifecycleOwner owner) {
        return new d_2<>(upstream, owner.getLifecycle(), false);
    }

    /** As a, and the callbacks run on the main thread. */
    public static <T> d_2<T> c(Observable<T> upstream, LifecycleOwner owner) {
        return new d_2<>(upstream, owner.getLifecycle(), true);
    }
}
