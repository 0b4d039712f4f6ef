package app.core.analytics.tracker

import com.drabelia.mkbase.utils.LogUtils

/**
 * 统计上报入口，只记录日志。
 */
object AnalyticsTracker {

    /**
     * 互动消息状态：1 有新消息，0 已清除
     */
    @JvmStatic
    fun setState(state: Int) {
        LogUtils.info("AnalyticsTracker", "互动消息状态 $state")
    }
}
