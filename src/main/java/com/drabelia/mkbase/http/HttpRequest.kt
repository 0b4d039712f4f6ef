/*
 * Wraps an RxHttp request built by get or postForm and lets callers add parameters in a chain that
 * mutates that one wrapped object. The request is then turned into an Observable through
 * asResponse with the given class.
 */
package com.drabelia.mkbase.http

import io.reactivex.Observable

/**
 * 简单请求：添加参数后按 data 字段解析
 */
class HttpRequest private constructor(private val param: RxHttp<*, *>) {

    companion object {
        @JvmStatic
        fun get(url: String): HttpRequest {
            return HttpRequest(RxHttp.get(url))
        }

        @JvmStatic
        fun post(url: String): HttpRequest {
            return HttpRequest(RxHttp.postForm(url))
        }
    }

    fun add(key: String, value: Any?): HttpRequest {
        param.add(key, value)
        return this
    }

    fun <T> asObservable(type: Class<T>): Observable<T> {
        return param.asResponse(type)
    }
}
