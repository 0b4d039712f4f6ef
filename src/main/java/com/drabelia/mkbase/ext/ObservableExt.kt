package com.drabelia.mkbase.ext

import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 扩展函数，用于将 Observable 适配到协程。
 *
 * 此函数允许您在协程环境中使用 RxJava 的 Observable。它会订阅 Observable，并在协程中挂起，直到 Observable 发出值或发生错误。
 *
 * 使用方法：
 * ```
 * val result = yourObservable.await()
 * ```
 *
 * @param T 泛型，代表 Observable 发出的值的类型。
 * @return 返回 Observable 发出的值。
 */
suspend fun <T> Observable<T>.await(): T {
    // Resumes with the first value the Observable emits, or with its error; one that completes
    // empty resumes with NoSuchElementException.
    return suspendCancellableCoroutine { cont ->
        val observer = firstOrError().subscribe(
            { t -> cont.resume(t) },
            { e -> cont.resumeWithException(e) }
        )
        // Cancelling the coroutine disposes the subscription, so the Observable stops delivering
        // to it.
        cont.invokeOnCancellation {
            observer.dispose()
        }
    }
}
