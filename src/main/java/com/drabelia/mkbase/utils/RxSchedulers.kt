/*
 * Supplies RxJava ObservableTransformers that move subscription to the io scheduler, delivery to
 * the Android main thread, or both, plus one that toasts errors and one that shows a loading
 * overlay. Most of the other methods are aliases returning ioToMain, io or main.
 * defaultTransformer chains ioToMain with the error handler, while silentTransformer is ioToMain
 * alone.
 */
package com.drabelia.mkbase.utils

import com.drabelia.mkbase.view.CommonLoadView
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * RxJava 线程切换
 */
object RxSchedulers {

    /**
     * 子线程订阅，主线程观察
     */
    @JvmStatic
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer {
        // subscribeOn runs upstream work on the io pool; observeOn moves every downstream emission
        // and terminal event onto the main thread.
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same transformer as ioToMain, as are switchSchedulers and defaultSchedulers.
     */
    @JvmStatic
    fun <T> applySchedulers(): ObservableTransformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> switchSchedulers(): ObservableTransformer<T, T> = ioToMain()

    @JvmStatic
    fun <T> defaultSchedulers(): ObservableTransformer<T, T> = ioToMain()

    /**
     * 子线程订阅
     */
    @JvmStatic
    fun <T> io(): ObservableTransformer<T, T> = ObservableTransformer { it.subscribeOn(Schedulers.io()) }

    @JvmStatic
    fun <T> ioTransformer(): ObservableTransformer<T, T> = io()

    /**
     * 主线程观察
     */
    @JvmStatic
    fun <T> main(): ObservableTransformer<T, T> = ObservableTransformer { it.observeOn(AndroidSchedulers.mainThread()) }

    @JvmStatic
    fun <T> mainTransformer(): ObservableTransformer<T, T> = main()

    /**
     * Java 中作为 compose 的主线程观察
     */
    @JvmStatic
    @JvmName("mainThread")
    fun <T> mainThreadTransformer(): ObservableTransformer<T, T> = main()

    /**
     * Kotlin 中作为 observeOn 的主线程调度器
     */
    @JvmName("mainThreadScheduler")
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * 显示错误提示，不改变数据流
     */
    @JvmStatic
    fun <T> applyErrorHandler(): ObservableTransformer<T, T> = ObservableTransformer {
        // doOnError shows the toast and then passes the error on unchanged, so subscribers still
        // receive onError.
        it.doOnError { throwable -> ToastUtils.showError(throwable) }
    }

    /**
     * 子线程执行，主线程回调，失败时提示
     */
    @JvmStatic
    fun <T> defaultTransformer(): ObservableTransformer<T, T> = ObservableTransformer {
        // The error handler comes after observeOn, so its toast callback runs on the main thread.
        it.compose(ioToMain<T>()).compose(applyErrorHandler<T>())
    }

    /**
     * 子线程执行，主线程回调，不提示
     */
    @JvmStatic
    fun <T> silentTransformer(): ObservableTransformer<T, T> = ioToMain()

    /**
     * 订阅时显示加载蒙层，结束时关闭
     */
    @JvmStatic
    @JvmOverloads
    fun <T> showLoading(tip: String? = null): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        var loadView: CommonLoadView? = null
        // loadView is captured by both callbacks below, linking the overlay shown on subscribe to
        // the one dismissed at the end.
        upstream
            .doOnSubscribe {
                // Subscription may happen on any thread, so the overlay is created through
                // runOnMain; a null or empty tip shows the overlay without text.
                AppContextHolder.runOnMain {
                    loadView = if (tip.isNullOrEmpty()) CommonLoadView.show() else CommonLoadView.showWithTip(tip)
                }
            }
            .doFinally {
                // doFinally runs once after completion, error or disposal; clearing loadView
                // afterwards means a later pass finds nothing left to dismiss.
                AppContextHolder.runOnMain {
                    loadView?.dismiss()
                    loadView = null
                }
            }
    }
}
