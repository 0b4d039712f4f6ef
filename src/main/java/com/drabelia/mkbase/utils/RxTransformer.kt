/*
 * Shorthand entry points that forward to RxSchedulers: showLoading without a tip, and
 * switchSchedulers, which is ioToMain.
 */
package com.drabelia.mkbase.utils

import io.reactivex.ObservableTransformer

object RxTransformer {

    /**
     * 请求期间显示加载蒙层
     */
    @JvmStatic
    fun <T> showLoading(): ObservableTransformer<T, T> = RxSchedulers.showLoading()

    @JvmStatic
    fun <T> switchSchedulers(): ObservableTransformer<T, T> = RxSchedulers.switchSchedulers()
}
