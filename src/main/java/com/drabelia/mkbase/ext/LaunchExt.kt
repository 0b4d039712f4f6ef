/*
 * Gives many entry points for launching a coroutine, and every launcher here only renames or
 * merges its callbacks before forwarding to launchWithCatch. The arguments are passed in this
 * order: the block, an error handler, a start slot (given only by launchWithHandler, null or
 * defaulted elsewhere) and a closing callback. Where two callbacks of the same kind are accepted,
 * they are folded into one lambda that calls them in parameter order. Merged error handlers become
 * null when both inputs are null. Merged closing callbacks are always a non-null lambda.
 */
package com.drabelia.mkbase.ext

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.plus

/*
 * 安全启动协程的各种写法，都基于 launchWithCatch：
 * 捕获 block 中的异常交给错误回调（没有回调时打印），结束时执行收尾回调。
 */

/**
 * 安全启动协程
 * @param onComplete 结束时执行（成功或失败）
 * @param finallyBlock 结束时执行（成功或失败）
 */
fun CoroutineScope.launchSafely(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    finallyBlock: (() -> Unit)? = null,
): Job = launchWithCatch(block, onError, null) {
    // The null fills the slot launchWithHandler uses for onStart. onComplete runs before
    // finallyBlock, and if onComplete throws, finallyBlock does not run.
    onComplete?.invoke()
    finallyBlock?.invoke()
}

/**
 * 安全启动协程（只有代码块）
 */
fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit): Job = launchWithCatch(block)

/**
 * 安全启动协程：launchSafely(onError = { }) { ... }
 */
fun CoroutineScope.launchSafely(
    context: CoroutineContext = EmptyCoroutineContext,
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): Job = (this + context).launchWithCatch(block, onError)

/**
 * 在页面生命周期内安全启动协程
 * @param catchBlock 异常回调，与 errorBlock 相同
 * @param doFinallyBlock 结束时执行，与 finalBlock 相同
 */
fun LifecycleCoroutineScope.launchSafely(
    launchBlock: suspend CoroutineScope.() -> Unit,
    catchBlock: ((Throwable) -> Unit)? = null,
    errorBlock: ((Throwable) -> Unit)? = null,
    doFinallyBlock: (() -> Unit)? = null,
    finalBlock: (() -> Unit)? = null,
): Job {
    // Both handlers receive the same Throwable, catchBlock first, and a throwing catchBlock skips
    // errorBlock. With neither given, null is passed, so launchWithCatch sees exactly what it sees
    // when no handler is supplied.
    val onError: ((Throwable) -> Unit)? = if (catchBlock == null && errorBlock == null) null else { e ->
        catchBlock?.invoke(e)
        errorBlock?.invoke(e)
    }
    // Unlike the merged handler, this closing lambda is always non-null, even when both finally
    // callbacks are absent; doFinallyBlock runs before finalBlock.
    return launchWithCatch(launchBlock, onError, null) {
        doFinallyBlock?.invoke()
        finalBlock?.invoke()
    }
}

/**
 * 在指定作用域安全启动协程
 */
fun launchSafely(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
): Job = scope.launchWithCatch(block, onError, null, onFinish)

/**
 * 安全启动协程
 * @param failure 异常回调，与 onError 相同
 * @param onComplete 结束时执行（成功或失败）
 */
fun CoroutineScope.launchSafe(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    failure: ((Throwable) -> Unit)? = null,
): Job {
    // This is the same fold as the lifecycle overload: onError runs before failure, and the result
    // is null only when both are absent.
    val handler: ((Throwable) -> Unit)? = if (onError == null && failure == null) null else { e ->
        onError?.invoke(e)
        failure?.invoke(e)
    }
    // onComplete goes straight into the closing slot, so a null onComplete passes null there
    // rather than an empty lambda.
    return launchWithCatch(block, handler, null, onComplete)
}

/**
 * 在页面生命周期内安全启动协程（try/catch/finally 形式）
 */
fun LifecycleCoroutineScope.launchSafe(
    tryBlock: suspend CoroutineScope.() -> Unit,
    catchBlock: ((Throwable) -> Unit)? = null,
    finallyBlock: (() -> Unit)? = null,
): Job = launchWithCatch(tryBlock, catchBlock, null, finallyBlock)

/**
 * Forwards only the block and handler, so the start and closing slots keep launchWithCatch's
 * defaults.
 */
fun CoroutineScope.launchWithError(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
): Job = launchWithCatch(block, onError)

/**
 * @param onComplete 结束时执行（成功或失败）
 * @param innerFinally 结束时执行（成功或失败）
 */
fun CoroutineScope.launchCatching(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    innerFinally: (() -> Unit)? = null,
): Job = launchWithCatch(block, onError, null) {
    // Folds onComplete and then innerFinally into one closing callback, in the same way as the
    // first launchSafely overload.
    onComplete?.invoke()
    innerFinally?.invoke()
}

/**
 * onFinally is passed through as the closing callback, with null in the start slot.
 */
fun CoroutineScope.safeLaunch(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onFinally: (() -> Unit)? = null,
): Job = launchWithCatch(block, onError, null, onFinally)

/**
 * launchTask, rxLaunch and launchCoroutine forward exactly as launchWithError does.
 */
fun CoroutineScope.launchTask(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
): Job = launchWithCatch(block, onError)

fun CoroutineScope.rxLaunch(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
): Job = launchWithCatch(block, onError)

fun CoroutineScope.launchCoroutine(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
): Job = launchWithCatch(block, onError)

/**
 * Passes only the block, so every callback slot keeps launchWithCatch's default.
 */
fun CoroutineScope.launchScope(block: suspend CoroutineScope.() -> Unit): Job = launchWithCatch(block)

/**
 * 同 launchWithCatch
 */
fun CoroutineScope.launchWithHandler(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onFinally: (() -> Unit)? = null,
): Job = launchWithCatch(block, onError, onStart, onFinally)

/**
 * 上下文协程作用域，同 Context.getContextScope()
 */
fun getContextScope(context: Context): CoroutineScope = context.getContextScope()
