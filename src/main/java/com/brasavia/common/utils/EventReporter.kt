/*
 * Writes login, logout and first-open-of-the-day events to the log as one line each. Every public
 * method funnels into report, which joins the five user fields with the shared deviceName and
 * locationInfo and then any extra pairs. deviceName and locationInfo are process-wide mutable
 * state, read at the moment of each report, so values set earlier in the login flow appear in
 * every later event.
 */
package com.brasavia.common.utils

import com.drabelia.mkbase.utils.LogUtils

/**
 * 登录相关的事件上报。应用没有接入统计 SDK（见 UmengSdkHelper），事件只写入日志。
 */
object EventReporter {

    private const val TAG = "EventReporter"

    /** 设备名，取到蓝牙名称后由登录流程写入 */
    @JvmStatic
    var deviceName: String = ""

    /** 所在地区，没有定位时为空串 */
    @JvmStatic
    val locationInfo = LocationInfo()

    /**
     * The single locationInfo instance is fixed, but these fields are reassigned in place.
     */
    class LocationInfo {
        var province: String = ""
        var city: String = ""
        var area: String = ""
    }

    /**
     * 登录。lastName / lastUserId 是本次登录前本地保存的用户。
     */
    @JvmStatic
    fun reportLogin(
        userName: String?,
        realName: String?,
        mobile: String?,
        userId: String?,
        schoolId: String?,
        lastName: String?,
        lastUserId: String?
    ) {
        // The two extras are added after the nine common keys, in this order.
        report(
            "login",
            userName, realName, mobile, userId, schoolId,
            "lastName" to lastName, "lastUserId" to lastUserId
        )
    }

    /** 退出登录 */
    @JvmStatic
    fun reportLogout(userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?) {
        report("logout", userName, realName, mobile, userId, schoolId)
    }

    /** 当天第一次打开（自动登录成功时） */
    @JvmStatic
    fun reportDayFirstOpen(userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?) {
        report("dayFirstOpen", userName, realName, mobile, userId, schoolId)
    }

    private fun report(
        event: String,
        userName: String?,
        realName: String?,
        mobile: String?,
        userId: String?,
        schoolId: String?,
        vararg extras: Pair<String, String?>
    ) {
        // linkedMapOf keeps insertion order, so the log lists keys exactly as written here; null
        // arguments print as "null".
        val params = linkedMapOf(
            "userName" to userName,
            "realName" to realName,
            "mobile" to mobile,
            "userId" to userId,
            "schoolId" to schoolId,
            "deviceName" to deviceName,
            "province" to locationInfo.province,
            "city" to locationInfo.city,
            "area" to locationInfo.area
        )
        // An extra whose key is already present replaces that value and keeps its original
        // position rather than adding a second entry.
        extras.forEach { params[it.first] = it.second }
        // Prints the event name followed by the map's toString, e.g. "logout {userName=a,
        // realName=null, ...}".
        LogUtils.info(TAG, "$event $params")
    }
}
