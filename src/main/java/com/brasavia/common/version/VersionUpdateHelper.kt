/*
 * Checks a cloud endpoint for a newer build of this app and, when one is found, shows an update
 * dialog that either installs an APK already on disk or downloads it first with a progress view.
 * testVersion is the entry point: it sends the request in the activity's scope, decides with
 * needUpdate, limits how often optional updates are shown using a stored last-show time, and then
 * calls showVersionUpdateDialog. Download, MD5 check and install all build the file location with
 * getApkPath, so they all work on the same file. checkJob and downloadJob are held per helper
 * instance to drop repeated checks and to replace a running download.
 */
package com.brasavia.common.version

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.brasavia.common.config.ApiUrls
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.Flags
import com.brasavia.common.config.ThemeColors
import com.brasavia.common.config.environment.EnvironmentSwitcher
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.user.tchuser.TeacherUserManager
import com.brasavia.common.version.model.AppCloudModel
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.ext.getContextScope
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchCatching
import com.drabelia.mkbase.ext.showErrorToast
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.KeyValueStore
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import kotlinx.coroutines.Job
import java.util.Locale
import java.util.regex.Pattern

/**
 * 版本更新：
 * 1. 获取版本信息
 * 2. 获取到版本信息后，根据情况判断是否需要Update
 * 3. 需要Update的话
 * 4. 下载APP
 */
class VersionUpdateHelper {

    /**
     * Starting a new download cancels the job held here before it is replaced.
     */
    private var downloadJob: Job? = null
    /**
     * testVersion returns early while this job is still running, so a second check started during
     * the first is ignored.
     */
    private var checkJob: Job? = null

    fun testVersion(
        activity: AppCompatActivity,
        showDialog: Boolean,
        checkByUser: Boolean,
        callBack: UpdateCallback?
    ) {
        // In locked mode no request is sent and the callback is never called.
        if (Flags.modeLocked) {
            return
        }
        if (checkJob.isRunning()) {
            return
        }
        // Read here only for the log line; needUpdate reads the installed version code again.
        val localVersionCode = AppInfoUtils.getAppVersionCode()
        // Teacher mode takes the school and user ids from TeacherUserManager, otherwise from
        // UserInfoHelper.
        val schoolId = if (Flags.isTeacherMode) {
            TeacherUserManager.getSchoolId()
        } else {
            UserInfoHelper.getSchoolId()
        }
        val userId = if (Flags.isTeacherMode) {
            TeacherUserManager.getId3()
        } else {
            UserInfoHelper.getId2()
        }
        val productId = AppConfig.getAppTag()
        checkJob = activity.getContextScope().launchCatching({
            val models = RxHttpBuilder.create(ApiUrls.getAppInfoUrl())
                .addParam("productId", productId)
                .addParam("packageNames", AppInfoUtils.getAppPackageName())
                .addParam("schoolId", schoolId)
                .addParam("userId", userId)
                .toClass<List<AppCloudModel>>().await()
            // Only the first entry is used; an empty list gives null, which needUpdate treats as
            // no update.
            val model = models.firstOrNull()
            LogUtils.info(
                "VersionUpdateHelper",
                "检查更新 success local=" + localVersionCode
                        + " cloud=" + model?.versioncode
            )
            // The callback gets the decision even when no dialog is shown later.
            callBack?.onResult(needUpdate(model))
            if (needUpdate(model)) {
                // The dialog is allowed when the user started the check, when isMustUpdate is true
                // or null, or when at least 1,200,000 ms (20 minutes) have passed since it was
                // last shown; an optional update shown 5 minutes ago on an automatic check is
                // skipped.
                if (checkByUser || model?.isMustUpdate != false || (TimeUtils.currentTimeMillis()
                        - getLastShowTime()) >= (1000 * 60 * 20)
                ) {
                    if (showDialog) {
                        // needUpdate returns true only for a non-null model.
                        showVersionUpdateDialog(activity, model!!)
                        // The time is stored after the call even if showVersionUpdateDialog
                        // returned early because the app was in the background.
                        saveShowTime(TimeUtils.currentTimeMillis())
                    }
                }
            } else {
                if (checkByUser) {
                    ToastUtils.show("没有检测到更新")
                }
            }
        }, {
            // Errors reach the user only on a user-started check, but they are always logged.
            if (checkByUser) {
                it.showErrorToast()
            }
            LogUtils.error(
                "VersionUpdateHelper",
                "检查更新 error " + it.errorMessage()
            )
        })
    }

    /**
     * True for a non-null model whose version code is above the installed one, or for any non-null
     * model when isUseMinVersionCode is set; cloud 105 against local 104 gives true, equal codes
     * with the flag off give false.
     */
    private fun needUpdate(model: AppCloudModel?): Boolean {
        return (model != null &&
                model.versioncode > AppInfoUtils.getAppVersionCode())
                || (model != null && EnvironmentSwitcher.isUseMinVersionCode)
    }

    /**
     * Kept in a named KeyValueStore, so the 20-minute limit holds across helper instances.
     */
    private fun saveShowTime(time: Long) {
        KeyValueStore.getInstance("VersionUpdateHelper").put(
            "showupdatetime", time
        )
    }

    private fun getLastShowTime(): Long {
        return KeyValueStore.getInstance("VersionUpdateHelper").getLong("showupdatetime")
    }

    private var dialog: VersionUpdateDialog? = null
    private fun showVersionUpdateDialog(
        activity: AppCompatActivity,
        cloudModel: AppCloudModel
    ) {
        // No dialog is shown while the app is not in the foreground.
        if (!AppInfoUtils.isAppForeground()) {
            return
        }
        // Worked out once when the dialog is built; the update button uses this captured value,
        // not a fresh check.
        val isDownloaded = isApkDownloaded(cloudModel)
        dialog = VersionUpdateDialog(activity)
        dialog?.setOnUpdateListener {
            if (isDownloaded) {
                installApk(cloudModel)
            } else {
                appDownload(activity, cloudModel)
            }
        }
        dialog?.showUpdate(cloudModel, isDownloaded)
    }

    /**
     * The file counts as downloaded only if it exists, the cloud fileMd5 is non-null and the two
     * hashes match ignoring case; a null fileMd5 gives false, so the dialog offers a download.
     */
    private fun isApkDownloaded(model: AppCloudModel): Boolean {
        val localPath = getApkPath(model.packageName)
        if (!(FileUtils.isFileExists(localPath))) {
            return false
        }
        val localMd5 = FileUtils.getFileMd5(localPath)
        return (model.fileMd5 != null
                && TextUtils.equals(
            localMd5.lowercase(Locale.getDefault()),
            model.fileMd5!!.lowercase(Locale.getDefault())
        ))
    }

    private var progressView: CommonProgressView? = null
    private fun showProgress(activity: Activity) {
        // Any earlier progress view is closed before a new one replaces it.
        progressView?.dismiss()
        progressView = CommonProgressView.show(activity, "正在更新中...").apply {
            setProgressBarColor(ThemeColors.appThemeColor)
            setProgressTextColor(ThemeColors.appThemeColor)
            setCancelable(false)
        }
    }

    private fun appDownload(activity: Activity, appVersionModel: AppCloudModel) {
        // On API 23 and below the APK goes to external storage, so WRITE_EXTERNAL_STORAGE is
        // requested first; if it is denied, nothing happens.
        if (Build.VERSION.SDK_INT <= 23) {
            PermissionUtils.requestWithoutRationale(
                ActivityUtils.getTopActivity(),
                true,
                { startDownload(activity, appVersionModel) },
                { }, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            return
        }
        startDownload(activity, appVersionModel)
    }

    private fun startDownload(activity: Activity, appVersionModel: AppCloudModel) {
        val filePath = getApkPath(appVersionModel.packageName)//文件保存地址
        showProgress(activity)
        // The old file is deleted before the download so no stale or partial file stays at this
        // path.
        FileUtils.deleteFile(filePath)
        downloadJob?.cancel()
        downloadJob =
            activity.getContextScope().launchCatching({
                OssHelper.toDownload(
                    ApiUrls.stripHost(appVersionModel.url!!),
                    filePath, scope = this
                ) {
                    // The reported value is scaled by 100, so 0.42 becomes 42.
                    progressView?.setValue((it * 100).toInt())
                }
                progressView?.dismiss()
                installApk(appVersionModel)
            }, {
                progressView?.dismiss()
                ToastUtils.show("下载异常 " + it.errorMessage())
                LogUtils.error("VersionUpdateHelper", "下载异常 msg = " + it.errorMessage())
            })
    }

    /**
     * The file name keeps only the letters of the package name, so "com.example.app2" becomes
     * "comexampleapp.apk" under filesDir/apk/ on API 24 and above.
     */
    private fun getApkPath(packageName: String?): String {
        return if (Build.VERSION.SDK_INT <= 23) {
            val dir = Environment.getExternalStorageDirectory().toString() + "/apk/"
            dir + toLetters(packageName) + ".apk"
        } else {
            AppContextHolder.getApp().filesDir.path + "/apk/" +
                    toLetters(packageName) + ".apk"
        }
    }

    /**
     * 安装 apk
     */
    private fun installApk(appVersionModel: AppCloudModel) {
        val apkPath = getApkPath(appVersionModel.packageName)
        // The hash is checked only when the cloud sends fileMd5; on a mismatch the file is deleted
        // and nothing is installed.
        if (appVersionModel.fileMd5 != null && !isApkDownloaded(appVersionModel)) {
            FileUtils.deleteFile(apkPath)
            ToastUtils.show("安装包校验失败")
            LogUtils.error("VersionUpdateHelper", "安装包校验失败 path = $apkPath")
            return
        }
        AppInfoUtils.installApp(apkPath)
    }

    companion object {

        /**
         * 仅保留字符串中的英文字母，为空时返回 "null"
         */
        fun toLetters(string: String?): String {
            // A null or empty name becomes "null", so the APK path still gets a file name.
            if (TextUtils.isEmpty(string)) {
                return "null"
            }
            // Digits, dots and all other non-ASCII-letter characters are dropped.
            val regex = "[A-Za-z]"
            val result = StringBuffer()
            val p = Pattern.compile(regex)
            val m = p.matcher(string!!)
            while (m.find()) {
                result.append(m.group())
            }
            return result.toString()
        }
    }

    /**
     * As a fun interface, a lambda can be passed as the callback.
     */
    fun interface UpdateCallback {
        fun onResult(result: Boolean)
    }
}
