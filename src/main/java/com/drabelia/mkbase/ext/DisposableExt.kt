package com.drabelia.mkbase.ext

import io.reactivex.disposables.Disposable

/**
 * 扩展函数：判断 Disposable 是否未被释放
 * @receiver Disposable? 可空类型
 * @return Boolean 返回
 */
val Disposable?.isNotDisposed: Boolean
    get() = this != null && !this.isDisposed

@JvmName("isNotDisposedFun")
fun Disposable?.isNotDisposed(): Boolean = isNotDisposed

@JvmName("isNotDisposedOf")
fun isNotDisposed(disposable: Disposable?): Boolean = disposable.isNotDisposed
