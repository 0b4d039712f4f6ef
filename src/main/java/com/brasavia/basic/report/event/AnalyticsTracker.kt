/*
 * Turns each tracked event into one log line holding its number and visibility flag, and sends
 * nothing further.
 */
package com.brasavia.basic.report.event

import com.drabelia.mkbase.utils.LogUtils

/**
 * 统计上报入口，只记录日志。
 */
object AnalyticsTracker {

    @JvmStatic
    fun track(event: Int, visible: Boolean) {
        LogUtils.info("AnalyticsTracker", "事件 $event $visible")
    }
}
