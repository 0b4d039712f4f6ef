/*
 * Reads an OkHttp response body into a string and Gson-parses it into a Response envelope.
 * readBodyString buffers the whole body and rejects it when its first characters look binary. It
 * decodes a clone, so the body's own buffer stays intact for later readers. parseResponse returns
 * null whenever readBodyString does.
 */
package com.drabelia.mkbase.http

import com.drabelia.mkbase.utils.GsonUtil
import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.ResponseBody
import okio.Buffer

object ResponseBodyUtil {
    /** 检查前 64 字节内的前 16 个码点是否为可读文本 */
    private fun isReadableText(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // At most 64 bytes are copied, so a 10-byte body gives a 10-byte prefix; an empty body
            // gives none, and the loop then exits at once and reports it readable.
            val byteCount = if (buffer.size() < 64L) buffer.size() else 64L
            buffer.copyTo(prefix, 0L, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }

                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false
        }
    }

    private val UTF8: Charset = StandardCharsets.UTF_8

    fun parseResponse(response: ResponseBody): Response<Any>? {
        val string = readBodyString(response)
        return if (string != null) {
            GsonUtil.json2Bean(string, Response::class.java) as Response<Any>
        } else {
            null
        }
    }

    fun readBodyString(body: ResponseBody): String? {
        var bytesString: String? = null
        try {
            val clone: Buffer
            val source = body.source()
            source!!.request(Long.MAX_VALUE)
            val bytes = source.buffer()
            if (!isReadableText(bytes)) {
                return null
            }
            // A declared length of 0 leaves the result null, while an unknown length of -1 is
            // still read.
            if (0.toLong() != body.contentLength()) {
                clone = bytes.clone()
                bytesString = clone.readString(body.contentType()?.charset(UTF8) ?: UTF8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bytesString
    }

}
