/*
 * Provides a coroutine scope for any Context, plus a launch helper that keeps failures from
 * propagating. The launched coroutine runs onStart, then block, then onError on failure, and
 * onFinally in every case.
 */
package com.drabelia.mkbase.ext

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 获取上下文协程作用域
 *
 * @param this@getContextScope 上下文 Activity/Service等
 * @return 协程作用域
 */
fun Context.getContextScope(): CoroutineScope {
    // Activities and LifecycleServices get their lifecycleScope, which is cancelled with their
    // lifecycle. Any other Context gets a new scope on Dispatchers.Main.immediate, and the caller
    // is responsible for cancelling it.
    return when (this) {
        is AppCompatActivity -> lifecycleScope
        is LifecycleService -> lifecycleScope
        else -> CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }
}

/**
 * 安全启动协程，自动捕获异常并打印。
 *
 * 此扩展函数用于在 CoroutineScope 上安全地启动协程。
 * 它提供了异常捕获、启动和结束的回调，以便于处理协程执行的不同阶段。
 *
 * @param block 用于在协程中执行的主要代码块。
 * @param onError 捕获异常时的回调函数，可选。
 * @param onStart 协程启动时执行的回调函数，可选。
 * @param onFinally 协程结束时无论成功或失败都会执行的回调函数，可选。
 * @return 返回一个 Job 对象，表示启动的协程。
 */
fun CoroutineScope.launchWithCatch(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onFinally: (() -> Unit)? = null
) = launch {
    try {
        onStart?.invoke()
        block.invoke(this)
    } catch (e: Throwable) {
        // A cancelled coroutine is no longer active, so its CancellationException is only printed
        // and never passed to onError. In neither branch is the exception rethrown, so it never
        // reaches the scope.
        if (onError != null && isActive) {
            try {
                onError.invoke(e)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }else{
            e.printStackTrace()
        }
    } finally {
        onFinally?.invoke()
    }
}
