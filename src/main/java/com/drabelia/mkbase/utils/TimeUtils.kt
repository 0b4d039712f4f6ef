/*
 * Formats and parses times, making a new SimpleDateFormat in the default locale on every call so
 * that no formatter is shared. Timestamp formatting goes through millis2String, mm:ss durations
 * through format with formatMinutes and formatSeconds, and parsing through string2Millis.
 * formatTime with a single argument chooses between duration and timestamp display from the size
 * of the value.
 */
package com.drabelia.mkbase.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间格式化与解析
 */
object TimeUtils {

    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * A new instance per call, because SimpleDateFormat keeps mutable state while it works.
     */
    private fun formatter(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault())

    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    // ---------- 当前时间 ----------

    @JvmStatic
    fun getNowString(): String = getNowString(DEFAULT_PATTERN)

    @JvmStatic
    fun getNowString(pattern: String): String = millis2String(now(), pattern)

    @JvmStatic
    fun formatNow(pattern: String): String = getNowString(pattern)

    @JvmStatic
    fun getCurrentTime(): String = getNowString()

    /**
     * 当前时间按 pattern 格式化
     */
    @JvmStatic
    fun format(pattern: String): String = getNowString(pattern)

    // ---------- 时间戳格式化 ----------

    @JvmStatic
    fun millis2String(millis: Long, pattern: String): String = formatter(pattern).format(Date(millis))

    @JvmStatic
    @JvmOverloads
    fun formatMillis(millis: Long, pattern: String = DEFAULT_PATTERN): String = millis2String(millis, pattern)

    @JvmStatic
    fun formatTimestamp(millis: Long, pattern: String): String = millis2String(millis, pattern)

    @JvmStatic
    fun formatTime(millis: Long, pattern: String): String = millis2String(millis, pattern)

    /**
     * 不足一天的数值按倒计时时长显示 mm:ss；
     * 时间戳按消息时间显示：当天 HH:mm，当年 MM-dd HH:mm，否则 yyyy-MM-dd HH:mm
     */
    @JvmStatic
    fun formatTime(millis: Long): String {
        // Values from 0 to 86,399,999 are taken as durations, so 90,000 gives "01:30"; negatives
        // and larger values are formatted as timestamps.
        if (millis in 0 until 24 * 60 * 60 * 1000L) return format(millis)
        // Day and year are compared as formatted strings in the default time zone.
        val day = formatter("yyyy-MM-dd")
        val now = Date()
        val date = Date(millis)
        return when {
            day.format(date) == day.format(now) -> millis2String(millis, "HH:mm")
            // Same year but a different day: 2 March at 08:05 shows as "03-02 08:05".
            formatter("yyyy").format(date) == formatter("yyyy").format(now) -> millis2String(millis, "MM-dd HH:mm")
            else -> millis2String(millis, "yyyy-MM-dd HH:mm")
        }
    }

    // ---------- 时长 ----------

    /**
     * 毫秒时长格式化为 mm:ss
     */
    @JvmStatic
    fun format(durationMillis: Long): String = "${formatMinutes(durationMillis)}:${formatSeconds(durationMillis)}"

    /**
     * 秒数格式化为 mm:ss
     */
    @JvmStatic
    fun formatDuration(seconds: Int): String = format(seconds * 1000L)

    /**
     * 毫秒时长中的分钟数，两位
     */
    @JvmStatic
    fun formatMinutes(durationMillis: Long): String = String.format(Locale.getDefault(), "%02d", durationMillis.coerceAtLeast(0) / 60000)

    /**
     * 毫秒时长中不足一分钟的秒数，两位
     */
    @JvmStatic
    fun formatSeconds(durationMillis: Long): String = String.format(Locale.getDefault(), "%02d", durationMillis.coerceAtLeast(0) / 1000 % 60)

    /**
     * Minutes are not capped at 60, so 3,723,000 ms gives "62"; negative durations are clamped to
     * 0 first.
     */
    @JvmStatic
    fun formatMinute(durationMillis: Long): String = formatMinutes(durationMillis)

    /**
     * Seconds wrap at 60, so 3,723,000 ms gives "03", and format shows "62:03".
     */
    @JvmStatic
    fun formatSecond(durationMillis: Long): String = formatSeconds(durationMillis)

    // ---------- 解析 ----------

    /**
     * 解析失败返回 -1
     */
    @JvmStatic
    fun string2Millis(time: String?, pattern: String): Long {
        // Null or empty input returns -1 before any parsing.
        if (time.isNullOrEmpty()) return -1
        return try {
            // parse reads a matching prefix and ignores any text after it; on failure the result
            // is -1, the same value as one millisecond before the epoch.
            formatter(pattern).parse(time)?.time ?: -1
        } catch (e: ParseException) {
            -1
        }
    }

    @JvmStatic
    fun parseTime(time: String?, pattern: String): Long = string2Millis(time, pattern)

    /**
     * Parses with the pattern yyyy-MM-dd HH:mm:ss.
     */
    @JvmStatic
    fun toMillis(time: String?): Long = string2Millis(time, DEFAULT_PATTERN)
}
