/*
 * Answers whether a URL has caching set by asking RxHttpConfig.isCached.
 */
package com.drabelia.mkbase.http

/**
 * 设置了缓存的地址（见 RxHttpBuilder.setUrlCache），这些请求不打印日志
 */
object RequestCache {
    fun isCached(url: String): Boolean {
        return RxHttpConfig.isCached(url)
    }
}
