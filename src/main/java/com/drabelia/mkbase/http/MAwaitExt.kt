/*
 * Exposes an AwaitCall as an Awaitable by calling asAwaitable, adding nothing else.
 */
package com.drabelia.mkbase.http

import call.AwaitCall

fun <T> AwaitCall<T>.toMAwait(): Awaitable<T> {
    return asAwaitable()
}
