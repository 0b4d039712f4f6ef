package app.resource.core.report.analytics

import com.drabelia.mkbase.utils.LogUtils

/**
 * 统计上报入口，只记录日志（友盟未接入，见 UmengSdkHelper）。
 */
object AnalyticsTracker {

    @JvmStatic
    fun onLogin() {
        LogUtils.info("AnalyticsTracker", "登录")
    }
}
