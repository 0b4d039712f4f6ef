/*
 * Holds process-wide HTTP setup. initClient builds one OkHttpClient and passes it to the request
 * library, together with the shared Gson and addCommonParams as a callback. A thread-safe set
 * records which URLs RxHttpBuilder.setUrlCache flagged, and isCached queries it.
 */
package com.drabelia.mkbase.http

import app.user.session.AppSession
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import j.g.e.a
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * 说明： 共享配置
 */
object RxHttpConfig {

    fun initClient(noCheck: Boolean) {

        // Every request passes through TokenAndLogInterceptor, and the read, write and connect
        // timeouts are each 20000 ms, which is 20 seconds.
        val builder = OkHttpClient.Builder()
            //添加拦截器
            .addInterceptor(TokenAndLogInterceptor())
            //设置全局的超时时间
            .readTimeout(20000L, TimeUnit.MILLISECONDS)
            .writeTimeout(20000L, TimeUnit.MILLISECONDS)
            .connectTimeout(20000L, TimeUnit.MILLISECONDS)
        if (noCheck) {
            val factory = a.c()
            builder.sslSocketFactory(factory.a, factory.b)
            LogUtils.log("启用了不安全的网络开关 in RxHttpUtils")
        }
        j.f_2.h(builder.build()).l(
            j.g.c.a.d(
                GsonUtil.gson
            )
        ).m { addCommonParams(it) }
    }

    /**
     * 通过地址缓存多个
     */
    fun setCached(cache: Boolean, url: String) {
        // Because cachedUrls is a set, flagging the same URL twice keeps one entry, and removing
        // an absent one does nothing.
        if (cache) {
            cachedUrls.add(url)
        } else {
            cachedUrls.remove(url)
        }
    }

    fun isCached(url: String): Boolean {
        return cachedUrls.contains(url)
    }

    private val cachedUrls = CopyOnWriteArraySet<String>()

    /**
     * 验证是否已经添加schoolId
     */
    private fun hasSchoolId(param: rxhttp.wrapper.param.n<*>): Boolean {
        // Only the two param types checked below are searched for a schoolId key; any other type
        // reports false.
        if (param is rxhttp.wrapper.param.l) {
            val params = param.t()
            val schoolId = params?.firstOrNull {
                it.key == "schoolId"
            }
            schoolId?.let {
                return true
            }
        }

        if (param is rxhttp.wrapper.param.c) {
            val params = param.A()
            val schoolId = params?.firstOrNull {
                it.key == "schoolId"
            }
            schoolId?.let {
                return true
            }
        }
        return false
    }

    /**
     * 添加公共请求头与参数
     * */
    @JvmStatic
    fun addCommonParams(param: rxhttp.wrapper.param.n<*>) =
        param.apply {

            // The token header and serviceVersion are taken from AppSession on every call. The
            // user's schoolId is passed in only when hasSchoolId finds none, so a schoolId the
            // caller already set is kept.
            addHeader("token", AppSession.currentUser().token)
                .n("serviceVersion", AppSession.serviceVersion())

            if (!hasSchoolId(this)) {
                n("schoolId", AppSession.currentUser().schoolId)
            }
        }
}
