/*
 * Adapters that wrap an AwaitCall as an Awaitable, and run an Awaitable either as a Deferred or
 * with failures turned into null.
 */
package com.drabelia.mkbase.http

import call.AwaitCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

/**
 * The default SupervisorJob becomes the Deferred's parent in place of the scope's job, so a
 * failure there does not cancel the scope.
 */
suspend fun <T> Awaitable<T>.asyncAwait(scope: CoroutineScope, context: CoroutineContext = SupervisorJob(), start: CoroutineStart = CoroutineStart.DEFAULT): Deferred<T> {
 return scope.async(context, start) {
 await()
 }
}

fun <T> AwaitCall<T>.asAwaitable(): Awaitable<T> {
 return object : Awaitable<T> {
 override suspend fun await(): T {
 return this@asAwaitable.await()
 }
 }
}

/**
 * Any Throwable goes to catch and the result becomes null.
 */
suspend fun <T> Awaitable<T>.tryAwait(catch: ((e: Throwable) -> Unit)? = null): T? {
 return try {
 await()
 } catch (t: Throwable) {
 catch?.invoke(t)
 null
 }
}
