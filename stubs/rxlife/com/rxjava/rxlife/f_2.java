// Stand-in for RxLife's RxLife (RxJava2 flavour, not served on Maven Central) under its shrunk name; a = asOnMain.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public final class f_2 {
    private f_2() {
    }

    public static <T> ObservableConverter<T, d_2<T>> a(LifecycleOwner owner) {
        return RxLife.a(owner);
    }
}
