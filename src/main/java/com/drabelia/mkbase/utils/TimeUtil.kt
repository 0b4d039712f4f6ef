/*
 * Groups unrelated helpers: the current time as milliseconds or formatted strings, random ids,
 * string equality that compares numbers by value, UTF-8 URL encoding and decoding, and adding a
 * default scheme to a URL. Each formatter is created on the call that uses it.
 */
package com.drabelia.mkbase.utils

import java.math.BigDecimal
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 杂项：时间戳、唯一名、URL 编解码等
 */
object TimeUtil {

    @JvmStatic
    fun nowStamp(): Long = System.currentTimeMillis()

    @JvmStatic
    fun nowTimestamp(): Long = System.currentTimeMillis()

    /**
     * 当前时间，用作文件名：yyyyMMddHHmmssSSS
     */
    @JvmStatic
    fun nowString(): String = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(Date())

    @JvmStatic
    fun currentTimeString(): String = nowString()

    /**
     * 当天日期 yyyy-MM-dd
     */
    @JvmStatic
    fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    /**
     * Random UUID with its hyphens removed, which leaves 32 hex characters.
     */
    @JvmStatic
    fun uuid(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * Keeps the hyphens, unlike uuid.
     */
    @JvmStatic
    fun getUUID(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun generateId(): String = uuid()

    /**
     * 时间加随机串的唯一名
     */
    @JvmStatic
    fun getUniqueName(): String = nowString() + "_" + uuid().substring(0, 8)

    @JvmStatic
    fun getFileName(path: String?): String = FileUtils.getFileName(path)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /**
     * 两个字符串相等，可按数值比较时按数值比较（"5" 与 "5.0" 相等）
     */
    @JvmStatic
    fun isEqual(a: String?, b: String?): Boolean {
        // Catches two nulls and identical strings before any parsing.
        if (a == b) return true
        // If one side is null or empty and the other is not, the strings are unequal.
        if (a.isNullOrEmpty() || b.isNullOrEmpty()) return false
        return try {
            // BigDecimal compareTo ignores scale, so " 5" and "5.00" match; text that is not
            // numeric lands in the catch and gives false.
            BigDecimal(a.trim()).compareTo(BigDecimal(b.trim())) == 0
        } catch (e: NumberFormatException) {
            false
        }
    }

    /**
     * URL 编码（UTF-8）
     */
    @JvmStatic
    fun encode(text: String?): String = URLEncoder.encode(text.orEmpty(), "UTF-8")

    @JvmStatic
    fun decode(text: String?): String = URLDecoder.decode(text.orEmpty(), "UTF-8")

    /**
     * 补全协议头，去掉首尾空白
     */
    @JvmStatic
    fun formatUrl(url: String?): String {
        // Null and blank input both become an empty string, which is returned without a scheme.
        val trimmed = url?.trim().orEmpty()
        if (trimmed.isEmpty() || trimmed.contains("://")) return trimmed
        return "http://$trimmed"
    }
}
