// Stand-in for RxLife's Kotlin extensions (RxJava2 flavour, not served on Maven Central).
package com.rxjava.rxlife

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable

fun <T> Observable<T>.life(owner: LifecycleOwner): ObservableLife<T> = ObservableLife(this, owner.lifecycle, false)

/** As life, and the callbacks run on the main thread. */
fun <T> Observable<T>.lifeOnMain(owner: LifecycleOwner): ObservableLife<T> = ObservableLife(this, owner.lifecycle, true)
