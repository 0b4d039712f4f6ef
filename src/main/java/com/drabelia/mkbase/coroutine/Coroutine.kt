/*
 * Runs a block on the IO dispatcher as soon as it is constructed and passes the result to an
 * optional callback on the main thread. All instances share one MainScope that nothing here
 * cancels, so the work outlives any screen. Failures other than cancellation are only logged, and
 * then the callback does not run.
 */
package com.drabelia.mkbase.coroutine

import com.drabelia.mkbase.utils.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程执行任务，成功后在主线程回调
 *
 * Coroutine.async { ... }.onSuccess { result -> ... }
 */
class Coroutine<T> private constructor(block: suspend CoroutineScope.() -> T) {

    /**
     * Read only after the IO block finishes, so onSuccess must be chained before then; a callback
     * set later is missed.
     */
    private var success: (suspend CoroutineScope.(T) -> Unit)? = null

    init {
        scope.launch {
            try {
                val value = withContext(Dispatchers.IO) { block() }
                success?.invoke(this, value)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LogUtils.e("Coroutine", e)
            }
        }
    }

    /**
     * 任务成功后在主线程执行
     */
    fun onSuccess(block: suspend CoroutineScope.(T) -> Unit): Coroutine<T> {
        success = block
        return this
    }

    companion object {
        private val scope = MainScope()

        fun <T> async(block: suspend CoroutineScope.() -> T): Coroutine<T> = Coroutine(block)

        fun launch(block: suspend CoroutineScope.() -> Unit): Coroutine<Unit> = Coroutine(block)
    }
}
