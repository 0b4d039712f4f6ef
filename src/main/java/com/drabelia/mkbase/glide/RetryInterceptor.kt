/*
 * OkHttp interceptor that repeats failed requests whose URLs are registered in a shared concurrent
 * map, which image targets fill and clear from any thread.
 */
package com.drabelia.mkbase.glide

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

internal class RetryInterceptor : Interceptor {

    class RetryConfig(
        val retryCount: Int,
        val delayMillis: Long
    )

    companion object {

        private val configs = ConcurrentHashMap<String, RetryConfig>()

        fun register(modelKey: String, config: RetryConfig) {
            configs[modelKey] = config
        }

        fun unregister(modelKey: String) {
            configs.remove(modelKey)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        var response = chain.proceed(originRequest)

        val config = configs[originRequest.url().toString()]

        var retryCount = 0

        // The config is read once per request. With retryCount 3 and delayMillis 1000, a request
        // that keeps failing is sent four times, with a one-second blocking sleep before each
        // repeat; unregistered URLs are sent once.
        while (!response.isSuccessful && config != null && retryCount < config.retryCount) {
            Thread.sleep(config.delayMillis)
            retryCount++

            response.close()
            response = chain.proceed(originRequest)
        }
        return response
    }
}
