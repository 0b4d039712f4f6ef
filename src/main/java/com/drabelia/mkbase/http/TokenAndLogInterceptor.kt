/*
 * OkHttp interceptor that logs each request and its response body. When the JSON body carries a
 * business code of 401 or 402, it refreshes the token and sends the request again. getErrorCode
 * both logs the body and extracts the code. refreshToken calls the refresh endpoint under a lock
 * and stores the new token in AppSession, and the request is then rebuilt with that token. Logging
 * is skipped for URLs that RequestCache reports as cached.
 */
package com.drabelia.mkbase.http

import androidx.annotation.Keep
import app.user.session.AppSession
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import java.nio.charset.StandardCharsets
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okio.Buffer

internal class TokenAndLogInterceptor : Interceptor {

    companion object {
        private val charset = StandardCharsets.UTF_8
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        var request = chain.request()
        printStart(request)
        var response = chain.proceed(request)
        val code = getErrorCode(response)
        //    code 为 null 时（无响应体或解析失败）不处理token
        if ("401" == code || "402" == code) {
            // An absent token header is logged and passed on as an empty string.
            val curTk = request.header("token") ?: ""
            LogUtils.logTag("OkHttp", "失效token  = $curTk")
            val session = AppSession
            //     两个条件都满足时不刷新token，直接返回原响应
            if (session.isTokenInterceptEnabled()) {
                if (session.interceptToken(code, curTk)) {
                    return response
                }
            }
            // Only FormBody fields are copied. Any other request is repeated as it was, with the
            // new token in its header.
            val params = hashMapOf<String, String>()
            val body = request.body()
            if (body is FormBody) {
                val size = body.size()
                if (size > 0) {
                    for (i in 0 until size) {
                        params[body.name(i)] = body.value(i)
                    }
                }
            }
            // Read from the form fields, so it is null for non-form bodies.
            val requestTime = params["request_time"]
            if (refreshToken(requestTime)) {
                params["token"] = AppSession.getAccount().token
                // Non-form requests keep their body and only replace the token header. Form
                // requests are rebuilt as a new form POST to the same URL, carrying the old fields
                // plus the new token.
                request = if (body !is FormBody) request.newBuilder().header("token", params["token"]!!).build()
                else postForm(request.url().toString()).apply {
                    addAll(params)
                }.buildRequest()
            }
            // If the refresh failed, the request is sent again unchanged.
            response = chain.proceed(request)
        }
        return response
    }

    /**
     * Example: a body of {"code":401} gives code 401 and returns "401"; a missing body or a null
     * body string returns null.
     */
    private fun getErrorCode(response: okhttp3.Response?): String? {
        val responseBody = response?.body() ?: return null
        val responseBodyString = ResponseBodyUtil.readBodyString(responseBody)
        val requestParam = response.request().url().toString()
        if (!RequestCache.isCached(requestParam)) {
            val request = response.request()
            val printRequest = printRequest(request)
            LogUtils.logTag("OkHttp", printRequest, responseBodyString)
        }
        if (responseBodyString == null) return null
        val bean = GsonUtil.fromJson(responseBodyString, Response::class.java)

        return bean?.code?.toString()
    }

    /**
     * Any exception from the refresh call or from the token update makes this return false.
     */
    private fun refreshToken(requestTime: Any?): Boolean {
        try {
            //    同步执行，避免多个请求同时刷新token
            synchronized(this) {
                val tokenUrl = postForm("${AppSession.getBaseUrl()}/token/refreshToken").apply {
                    add("token", AppSession.getAccount().token)
                    setAssemblyEnabled(false)
                }
                val refreshToken = tokenUrl.execute(ResponseParser<TokenBean>(TokenBean::class.java))
                val current = System.currentTimeMillis() / 1000
                AppSession.getAccount().updateToken(refreshToken.token)
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    @Keep
    private class TokenBean {
        var token: String = ""
    }

    private fun printStart(request: Request) {
        try {
            val s = request.url().toString()
            if (RequestCache.isCached(s)) {
                return
            }
            LogUtils.logTag("OkHttp", "http -- start -- " + printRequest(request))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun printRequest(request: Request): String {
        var str = ""
        try {
            val body = request.body()
            if (body != null) {
                val buffer = Buffer()
                body.writeTo(buffer)
                //    charset
                val type = body.contentType()
                // The body's declared charset is used when present; otherwise UTF-8 decodes the
                // logged parameters.
                val charset = type?.charset(charset) ?: charset
                val params = buffer.readString(charset)
                // Example shape: method = POST -- url = <url>?a=1&b=2&token=<token>; without a
                // body, the token part follows the URL directly.
                str =  "method = " + request.method() + " -- url = " + request.url() + "?" + params + "&token=" + (request.header("token") ?: "")
            } else {
                str =  "method = " + request.method() + " -- url = " + request.url() + "&token=" + (request.header("token") ?: "")
            }
        } catch (e: Exception) {
            str =  "request print error = " + e.message
        }

        return str
    }

}
