/*
 * Turns a response into T in two passes. ResponseBodyUtil first reads the body as a Response
 * envelope to check its code. The response is then read again, and its data is returned, or its
 * result when data is null.
 */
package com.drabelia.mkbase.http

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.exception.a
import rxhttp.wrapper.parse.e_2

open class ResponseParser<T : Any> : e_2<T> {

    protected constructor() : super()

    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun a(response: okhttp3.Response): T {
        val responseBody: ResponseBody = a.a(response)

        val parsedResponse = ResponseBodyUtil.parseResponse(responseBody)
            ?: throw IOException("数据类型错误")
        // Only codes 1 and 200 pass; a code of 500, for example, throws ParseException carrying
        // "500" and msg.
        if (parsedResponse.code != 1 && parsedResponse.code != 200) {
            throw ParseException(parsedResponse.code.toString(), parsedResponse.msg, response)
        }

        //获取data字段
        val info: Response<*> = rxhttp.wrapper.utils.c.c(response, Response::class, *a_4)

        //data 为空时取 result 字段
        return if (info.data == null && info.result != null) {
            info.result as T
        } else {
            info.data as T
        }
    }
}
