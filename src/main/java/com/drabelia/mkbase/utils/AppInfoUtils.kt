/*
 * Answers questions about this app and other packages through the PackageManager of
 * AppContextHolder's Application. It also launches or installs apps and clears login state.
 * Foreground state comes from ActivityUtils.startedCount, launch intents from IntentUtils, and apk
 * deletion from FileUtils. clearLogin writes to two separate user stores, UserInfoHelper and
 * UserSession, so both record the logged-out state.
 */
package com.drabelia.mkbase.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import androidx.core.content.FileProvider
import app.user.session.UserSession
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.user.tchuser.LoginUserBean
import java.io.File

/**
 * 应用信息
 */
object AppInfoUtils {

    /** 桌面（launcher）包名 */
    private var launcherPackage: String? = null

    private val app: Application get() = AppContextHolder.getApp()

    /**
     * Flags 0 fetches only the basic fields, such as version name and version code.
     */
    private fun packageInfo(): PackageInfo = app.packageManager.getPackageInfo(app.packageName, 0)

    @JvmStatic
    fun getAppPackageName(): String = app.packageName

    /**
     * 广播中 "from" 字段标识发送方，本应用为自身包名
     */
    @JvmStatic
    fun getAppSource(): String = app.packageName

    @JvmStatic
    fun getAppName(): String = app.applicationInfo.loadLabel(app.packageManager).toString()

    /**
     * 外部存储下本应用的目录名，取包名最后一段
     */
    @JvmStatic
    fun getAppDirName(): String = app.packageName.substringAfterLast('.')

    @JvmStatic
    fun getVersionName(): String = packageInfo().versionName ?: ""

    @JvmStatic
    fun getAppVersionName(): String = getVersionName()

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(): Int = packageInfo().versionCode

    @JvmStatic
    fun getAppVersionCode(): Int = getVersionCode()

    /**
     * 渠道名，读取 manifest 中 meta-data CHANNEL
     */
    @JvmStatic
    fun getChannel(): String {
        return try {
            val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            // The meta-data value is read untyped and converted with toString, so an integer such
            // as 101 becomes the text 101. A missing bundle or key, or any exception, gives an
            // empty string.
            info.metaData?.get("CHANNEL")?.toString() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getChannelName(): String = getChannel()

    @JvmStatic
    fun isAppDebug(): Boolean = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @JvmStatic
    val isDebug: Boolean
        get() = isAppDebug()

    /**
     * 内部版本（可调试包）
     */
    @JvmStatic
    fun isInternalBuild(): Boolean = isAppDebug()

    /**
     * 应用是否处于启用状态
     */
    @JvmStatic
    fun isEnabled(): Boolean = app.applicationInfo.enabled

    @JvmStatic
    fun getProcessName(): String {
        // From API 28 the platform reports the process name directly. Older versions scan the
        // running processes for this pid and fall back to the package name when none matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: app.packageName
    }

    /**
     * 有处于 started 状态的页面即为前台
     */
    @JvmStatic
    fun isAppForeground(): Boolean = ActivityUtils.startedCount > 0

    @JvmStatic
    fun isAppInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            // Only NameNotFoundException is treated as not installed. Any other exception from the
            // lookup propagates to the caller.
            app.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isInstalled(packageName: String?): Boolean = isAppInstalled(packageName)

    /**
     * 已安装应用的包信息，未安装时抛出 NameNotFoundException
     */
    @JvmStatic
    fun getAppInfo(packageName: String): PackageInfo = app.packageManager.getPackageInfo(packageName, 0)

    /**
     * 启动其它应用的启动页，未安装时提示
     */
    @JvmStatic
    fun launchApp(packageName: String) {
        val intent = IntentUtils.getLaunchAppIntent(packageName)
        if (intent == null) {
            ToastUtils.show("应用未安装")
            return
        }
        // The launch Intent already carries NEW_TASK, which lets it start from the Application
        // context.
        app.startActivity(intent)
    }

    @JvmStatic
    fun setLauncherPackage(packageName: String?) {
        launcherPackage = packageName
    }

    /**
     * 安装 apk，通过 FileProvider（authority 为 包名.fileProvider）授权
     */
    @JvmStatic
    fun installApp(apkPath: String?) {
        val file = if (apkPath.isNullOrEmpty()) null else File(apkPath)
        if (file == null || !file.isFile) {
            ToastUtils.show("安装包不存在")
            return
        }
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority. The read-grant flag lets the installer open the content
        // URI.
        val uri = FileProvider.getUriForFile(app, app.packageName + ".fileProvider", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        app.startActivity(intent)
    }

    @JvmStatic
    fun deleteApkFile(apkPath: String?): Boolean = FileUtils.deleteFile(apkPath)

    /**
     * 其它应用通知退出登录：同本应用的退出登录，只清除登录标记，保存的用户信息保留
     */
    @JvmStatic
    fun clearLogin() {
        // Only isLogin changes before the model is written back. When no model is stored, this
        // store is left alone.
        UserInfoHelper.getUserInfoModel(app)?.let {
            it.isLogin = false
            UserInfoHelper.updateUserInfo(app, it)
        }
        // When there is no current login user, a fresh LoginUserBean is saved so that the
        // logged-out flag is still recorded.
        val loginBean = UserSession.loginUser ?: LoginUserBean()
        loginBean.isLogin = false
        UserSession.saveLoginUser(loginBean)
    }

    /**
     * 关闭所有页面并结束进程
     */
    @JvmStatic
    fun exitApp() {
        ActivityUtils.finishAllActivities()
        // The process is killed immediately after the finish requests are issued.
        Process.killProcess(Process.myPid())
    }
}
