/*
 * Handles an expired login at most once at a time. One coroutine job asks ActivityUtils to finish
 * activities other than HomeActivity, then logs out through the top activity, then waits briefly.
 * Last, it shows one of two toasts, chosen by whether the expiry came from a push.
 */
package com.brasavia.student.tokenexpired

import com.brasavia.login.helper.LoginHelper
import com.brasavia.student.homepage.HomeActivity
import com.drabelia.mkbase.ext.getContextScope
import com.drabelia.mkbase.ext.isJobActive
import com.drabelia.mkbase.ext.launchTask
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

object TokenExpiredHelper {
    /**
     * Kept between calls so that a notification arriving while the previous job is still active is
     * ignored.
     */
    private var tokenJob: Job? = null
    fun notifyTokenExpired(fromPush: Boolean) {
        if (tokenJob.isJobActive()) {
            return
        }
        tokenJob = AppContextHolder.app.getContextScope().launchTask({
            LogUtils.printLog("登陆过期，退出账号")
            ActivityUtils.finishOtherActivities(HomeActivity::class.java, false)
            ActivityUtils.getTopActivity()?.let {
                LoginHelper.logout(it)
            }
            // Delays the toast by 200 ms after the logout call.
            delay(200)
            if (fromPush) {
                ToastUtils.showToast("在其他设备登录学生端，请勿重复登录")
            } else {
                ToastUtils.showToast("用户信息已过期，退出登录")
            }
        })
    }
}
