/*
 * Groups what the login screen triggers: a user-started update check, a version dialog, and the
 * move to the home screen after login. As a singleton object, it creates its one
 * VersionUpdateHelper lazily on the first checkUpdate and shares it afterwards.
 */
package com.brasavia.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.brasavia.common.config.ApiUrls
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.common.version.VersionUpdateHelper
import com.drabelia.mkbase.utils.AppInfoUtils

/**
 * 登录页的跳转：检查更新、版本信息、登录后回到桌面。
 */
object LoginNavigator {

    private val versionUpdateHelper by lazy { VersionUpdateHelper() }

    /**
     * 用户点击「检查更新」，没有新版本时会提示。
     */
    fun checkUpdate(activity: AppCompatActivity) {
        versionUpdateHelper.testVersion(activity, true, true, null)
    }

    /**
     * 长按「检查更新」，显示版本与当前服务器。
     */
    fun onCheckUpdateLongClick(activity: Activity) {
        // Shows the version name with the version code in brackets, then the current base URL, in
        // a dialog with one button.
        AlertDialog.Builder(activity)
            .setTitle("版本信息")
            .setMessage(
                "版本：${AppInfoUtils.getAppVersionName()}(${AppInfoUtils.getAppVersionCode()})\n" +
                        "服务器：${ApiUrls.baseUrl()}"
            )
            .setPositiveButton("确定", null)
            .show()
    }

    /**
     * 学生平板登录成功后回到桌面；用户信息已由登录流程写入。
     */
    fun jumpAfterLogin(activity: Activity, userInfo: UserInfoModel?, isOffline: Boolean) {
        // ACTION_MAIN with CATEGORY_HOME resolves to the home screen, and FLAG_ACTIVITY_NEW_TASK
        // lets it start in its own task.
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_HOME)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
