/*
 * Abstraction for a value obtained by suspending until it is ready.
 */
package com.drabelia.mkbase.http

interface Awaitable<T> {
 suspend fun await(): T
}
