// Stand-in for RxLife's Kotlin extensions (RxJava2 flavour, not served on Maven Central); a = life, c = lifeOnMain.
package com.rxjava.rxlife

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable

fun <T> Observable<T>.life(owner: LifecycleOwner): ObservableLife<T> = c.a(this, owner)

fun <T> Observable<T>.a(owner: LifecycleOwner): d_2<T> = c.a(this, owner)

fun <T> Observable<T>.c(owner: LifecycleOwner): d_2<T> = c.c(this, owner)
