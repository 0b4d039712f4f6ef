/*
 * Sorts request failures into network, server and other errors and turns each into a message for a
 * toast, and handleError also logs it. errorMessage checks network errors first, then server
 * errors without a message. Otherwise it shows the exception's own message or, if that is empty,
 * the class simple name.
 */
package com.drabelia.mkbase.ext

import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.google.gson.JsonParseException
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import rxhttp.wrapper.exception.ParseException

/**
 * 请求异常分类与提示
 *
 * 网络异常：无法连接、超时等；业务异常：服务端返回的错误码（ParseException），提示服务端的 msg；
 * 服务端异常：其它 IO 异常及数据解析失败。
 */
object ClientExceptionExt {

    @JvmStatic
    fun isNetworkError(throwable: Throwable?): Boolean = when (throwable) {
        is UnknownHostException, is ConnectException, is NoRouteToHostException,
        is InterruptedIOException, is SocketException, is SSLException -> true
        else -> false
    }

    @JvmStatic
    fun isServerError(throwable: Throwable?): Boolean = when {
        // Network types and ParseException are ruled out first because several network exceptions
        // subclass IOException; ConnectException, for example, would otherwise count as a server
        // error.
        throwable == null || isNetworkError(throwable) || throwable is ParseException -> false
        throwable is IOException || throwable is JsonParseException -> true
        else -> false
    }

    @JvmStatic
    fun errorMessage(throwable: Throwable?): String = when {
        throwable == null -> "未知错误"
        isNetworkError(throwable) -> "网络异常，请检查网络"
        // A server error that has a message falls through and shows that message instead.
        isServerError(throwable) && throwable.message.isNullOrEmpty() -> "服务器异常，请稍后重试"
        else -> throwable.message?.takeIf { it.isNotEmpty() } ?: throwable.javaClass.simpleName
    }

    /**
     * 提示错误信息
     */
    @JvmStatic
    fun showError(throwable: Throwable?) {
        ToastUtils.show(errorMessage(throwable))
    }

    /**
     * 记录日志并提示错误信息
     */
    @JvmStatic
    fun handleError(throwable: Throwable?) {
        LogUtils.e("ClientException", errorMessage(throwable), throwable)
        showError(throwable)
    }

    @JvmStatic
    fun handleException(throwable: Throwable?) = handleError(throwable)
}
