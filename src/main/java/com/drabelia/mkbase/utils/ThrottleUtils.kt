/*
 * Throttles repeated actions per string key, using one shared map of the last allowed time for
 * each key. Every alias, including the top-level isThrottled, goes through canExecute.
 */
package com.drabelia.mkbase.utils

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击/执行：同一标识在间隔内只允许一次
 */
object ThrottleUtils {

    private const val DEFAULT_INTERVAL = 1000L

    /**
     * Entries are never removed, so the map keeps one timestamp for each distinct tag it has seen.
     */
    private val lastTimes = HashMap<String, Long>()

    @JvmStatic
    @JvmOverloads
    fun canExecute(tag: String, interval: Long = DEFAULT_INTERVAL): Boolean {
        // elapsedRealtime is monotonic, so changing the wall clock does not reset throttling.
        val now = SystemClock.elapsedRealtime()
        synchronized(lastTimes) {
            val last = lastTimes[tag]
            // With the default 1000 ms, calls at 0 and 999 ms leave the second refused; a call at
            // 1000 ms passes and becomes the new reference, while a refused call leaves the stored
            // time as it was.
            if (last != null && now - last < interval) return false
            lastTimes[tag] = now
            return true
        }
    }

    @JvmStatic
    fun isAllowed(tag: String): Boolean = canExecute(tag)

    @JvmStatic
    fun allow(tag: String): Boolean = canExecute(tag)

    @JvmStatic
    @JvmOverloads
    fun canClick(tag: String, interval: Long = DEFAULT_INTERVAL): Boolean = canExecute(tag, interval)

    @JvmStatic
    fun canClick(view: View): Boolean = canExecute(viewTag(view))

    @JvmStatic
    fun isValidClick(tag: String): Boolean = canExecute(tag)

    @JvmStatic
    fun isValidClick(view: View): Boolean = canExecute(viewTag(view))

    /**
     * Uses the identity hash of the view instance, so separate views are throttled separately.
     */
    private fun viewTag(view: View): String = "view_" + System.identityHashCode(view)
}

/**
 * 间隔内重复调用返回 true
 */
fun isThrottled(tag: String): Boolean = !ThrottleUtils.canExecute(tag)
