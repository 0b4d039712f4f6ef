/*
 * Forwards GET and form POST creation to RxHttp; JvmStatic lets Java call MkHttp.get without going
 * through INSTANCE.
 */
package com.drabelia.mkbase.http

/**
 * 请求入口
 */
object MkHttp {
    @JvmStatic
    fun get(url: String): RxHttpNoBodyParam {
        return RxHttp.get(url)
    }

    @JvmStatic
    fun postForm(url: String): RxHttpFormParam {
        return RxHttp.postForm(url)
    }
}

/** 表单 post 请求 */
fun postForm(url: String): RxHttpFormParam {
    return RxHttp.postForm(url)
}
