/*
 * Wraps one RxHttp request so callers can add parameters and turn the response into an Observable
 * without caring which request kind it is. Every operation uses the first non-null slot in
 * primary, secondary, tertiary order and throws IllegalStateException when none is set. Results
 * are moved to the Android main thread unless setSyncMode(false) was called first. Many methods
 * are aliases that forward to one implementation.
 */
package com.drabelia.mkbase.http

import call.AwaitCall
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The constructor is private, and each companion factory fills exactly one slot, so each builder
 * made through them has only one non-null param.
 */
class RxHttpBuilder private constructor(
    val primaryParam: RxHttpNoBodyParam? = null,
    val secondaryParam: RxHttpFormParam? = null,
    val tertiaryParam: RxHttpBodyParam? = null
) {

    /** 请求是否回调到主线程 */
    private var observeOnMain = true

    companion object {
        @JvmStatic
        fun get(url: String, vararg formatArgs: String): RxHttpBuilder {
            return RxHttpBuilder(
                primaryParam = RxHttp.get(url, formatArgs)
            )
        }

        @JvmStatic
        fun postForm(url: String, vararg formatArgs: String): RxHttpBuilder {
            return RxHttpBuilder(
                secondaryParam = RxHttp.postForm(url, formatArgs)
            )
        }

        /** 同一个工厂（RxHttpBuilder.factory.get/create/post） */
        val factory get() = this

        @JvmStatic fun createGet(url: String, vararg formatArgs: String) = get(url, *formatArgs)
        /**
         * All four of these build a form POST like postForm; only get and createGet build a
         * no-body request.
         */
        @JvmStatic fun create(url: String, vararg formatArgs: String) = postForm(url, *formatArgs)
        @JvmStatic fun createPostForm(url: String, vararg formatArgs: String) = postForm(url, *formatArgs)
        @JvmStatic fun newBuilder(url: String, vararg formatArgs: String) = postForm(url, *formatArgs)
        @JvmStatic fun post(url: String, vararg formatArgs: String) = postForm(url, *formatArgs)
    }

    /**
     * These accessor aliases return a slot directly, so each yields null when the builder was made
     * for the other kind of request.
     */
    fun getRequest() = primaryParam
    fun noBodyRequest() = primaryParam
    fun getHttp() = primaryParam
    fun formRequest() = secondaryParam
    fun postFormRequest() = secondaryParam
    fun postRequest() = secondaryParam
    fun postFormHttp() = secondaryParam
    fun jsonRequest() = tertiaryParam
    fun postJsonRequest() = tertiaryParam
    fun postBodyRequest() = tertiaryParam
    fun bodyRequest() = tertiaryParam
    fun postJsonHttp() = tertiaryParam

    fun add(key: String, value: Any?) = addParam(key, value)

    /**
     * 添加参数
     */
    fun addParam(key: String, value: Any?): RxHttpBuilder {
        // The add on primaryParam runs inside this condition itself. The form and body slots are
        // tried only when that expression is null, and with no slot at all the call throws.
        if (primaryParam?.add(key, value) != null) {
        } else if (secondaryParam != null) {
            secondaryParam.add(key, value)
        } else if (tertiaryParam != null) {
            tertiaryParam.add(key, value)
        } else {
            throw IllegalStateException("请先使用get或postForm")
        }
        return this
    }

    /** 响应的 data 转为 T，await() 取结果 */
    inline fun <reified T : Any> toClass(): AwaitCall<T> = AwaitCall(
        primaryParam ?: secondaryParam ?: tertiaryParam ?: throw IllegalStateException("请先使用get或postForm"),
        ResponseParser<T>(object : TypeToken<T>() {}.type)
    )

    /**
     * 将 ResponseBody 转为需要的类型
     */
    fun <T> asClass(type: Class<T>): Observable<T> {
        // The first non-null slot in primary, secondary, tertiary order produces the Observable.
        val oneParam = primaryParam?.asClass(type) ?: secondaryParam?.asClass(type) ?: tertiaryParam?.asClass(type)
        ?: throw IllegalStateException("请先使用get或postForm")
        // Here and in the methods below, observeOn only decides where downstream callbacks run; it
        // does not move the request itself.
        if (observeOnMain) {
            return oneParam.observeOn(AndroidSchedulers.mainThread())
        }
        return oneParam
    }

    /**
     * dest 全路径
     */
    fun asDownload(destPath: String): Observable<String> {
        val param = primaryParam?.asDownload(destPath)
            ?: secondaryParam?.asDownload(destPath)
            ?: tertiaryParam?.asDownload(destPath)
            ?: throw  IllegalStateException("请先使用get或postForm")
        if (observeOnMain) {
            return param.observeOn(AndroidSchedulers.mainThread())
        }
        return param
    }

    fun <T> asResponse(type: Class<T>): Observable<T> {
        val oneParam = primaryParam?.asResponse(type) ?: secondaryParam?.asResponse(type) ?: tertiaryParam?.asResponse(type)
        ?: throw IllegalStateException("请先使用get或postForm")
        if (observeOnMain) {
            return oneParam.observeOn(AndroidSchedulers.mainThread())
        }
        return oneParam
    }

    /**
     * These six aliases all forward to asResponse with the same Class.
     */
    fun <T> asResponse2(type: Class<T>) = asResponse(type)
    fun <T> asObject(type: Class<T>) = asResponse(type)
    fun <T> asType(type: Class<T>) = asResponse(type)
    fun <T> asAppBaseResponse(type: Class<T>) = asResponse(type)
    fun <T> toObject(type: Class<T>) = asResponse(type)
    fun <T> toResponse(type: Class<T>) = asResponse(type)

    /**
     * 将 ResponseBody 转为需要的列表
     */
    fun <T> asList(type: Class<T>): Observable<List<T>> {
        val oneParam = primaryParam?.asList(type) ?: secondaryParam?.asList(type) ?: tertiaryParam?.asList(type)
        ?: throw IllegalStateException("请先使用get或postForm")
        if (observeOnMain) {
            return oneParam.observeOn(AndroidSchedulers.mainThread())
        }
        return oneParam
    }

    /**
     * 将 ResponseBody 转为需要的列表
     */
    fun <T> asPageList(type: Class<T>): Observable<PageList<T>> {
        // Uses the same slot lookup as asList, but emits a PageList wrapper instead of a plain
        // list.
        val oneParam = primaryParam?.asPageList(type) ?: secondaryParam?.asPageList(type) ?: tertiaryParam?.asPageList(type)
        ?: throw IllegalStateException("请先使用get或postForm")
        if (observeOnMain) {
            return oneParam.observeOn(AndroidSchedulers.mainThread())
        }
        return oneParam
    }

    fun <T> toPageList(type: Class<T>) = asPageList(type)
    fun <T> toList(type: Class<T>) = asList(type)

    /**
     * 将 ResponseBody 转为需要的类型
     */
    fun <T> asBean(type: Class<T>): Observable<T> {
        // Fetches the data as a raw String and Gson-parses it into type inside map, so a parse
        // failure reaches subscribers as onError.
        return asResponse(String::class.java).map {
            jsonToBean(type, it)
        }
    }

    /**
     * 转Gson 将 ResponseBody 转为需要的类型
     */
    fun <T> asJsonBean(type: Class<T>): Observable<T> {
        // The data is first decoded as Any, then written back to JSON with toJson and parsed again
        // into type. This round trip lets Gson build the requested class from whatever generic
        // form the first decode produced.
        return asResponse(Any::class.java).map {
            objectToBean(type, it)
        }
    }

    /**
     * 是否回调到主线程
     */
    fun setSyncMode(observeOnMain: Boolean) = apply {
        // The flag is stored before the slot check, so a builder with no slot still records it
        // even though the call then throws.
        this.observeOnMain = observeOnMain
        if (primaryParam != null) {
            primaryParam.setSync(observeOnMain)
        } else if (secondaryParam != null) {
            secondaryParam.setSync(observeOnMain)
        } else if (tertiaryParam != null) {
            tertiaryParam.setSync(observeOnMain)
        } else {
            throw  IllegalStateException("请先使用get或postForm")
        }
    }

    /**
     * 设置命令缓存
     * 用于部分接口的数据缓存
     */
    fun setUrlCache(cacheable: Boolean) = apply {
        // Unlike the other operations, a builder with no slot does not throw here; the URL key is
        // the one RxHttpConfig.isCached later checks.
        val url = primaryParam?.getUrl() ?: secondaryParam?.getUrl() ?: tertiaryParam?.getUrl() ?: ""
        RxHttpConfig.setCached(cacheable, url)
    }


    private fun <T> jsonToBean(type: Class<T>, it: String): T {
        return GsonUtil.json2Bean(it, type)
    }

    /**
     * Re-serializes the value to JSON so Gson can map it onto type.
     */
    private fun <T> objectToBean(type: Class<T>, it: Any): T {
        return GsonUtil.json2Bean(it.toJson(), type)
    }


}
