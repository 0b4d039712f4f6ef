/*
 * Launches a separate classroom app for the current user, or fetches, downloads and installs it
 * when it is missing, too old or fails to start. openLiveRoom resolves the target package and
 * either starts it with the user model as an extra or hands off to downLoadClassRoom. That method
 * queries the cloud for the package, then asks for confirmation and calls appDownload, which
 * writes the APK to the path from getApkFilePath and installs it. The fields carry state between
 * these steps, so openLiveRoom must run first to set the name and package that later steps read.
 */
package com.brasavia.student.homepage.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brasavia.common.config.ApiUrls
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.ThemeColors
import com.brasavia.common.config.environment.DebugModel
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.version.VersionUpdateHelper
import com.brasavia.common.version.model.AppCloudModel
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.ext.message
import com.drabelia.mkbase.ext.report
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.http.asAwaitable
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import com.drabelia.mkbase.view.showConfirmPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.toParser

/**
 * 教室直播帮助类
 */
class LiveRoomSelectHelper {
    /**
     * Set by openLiveRoom and shown in toasts, logs, the confirm popup and the progress dialog.
     */
    private var appName = ""
    /**
     * Set by openLiveRoom and sent as the packageNames query parameter during the version check.
     */
    private var targetPackageName = ""
    /**
     * Holds whichever coroutine is current, the version check or the download, so a second check
     * can be refused while it runs.
     */
    private var downloadJob:Job?=null
    /**
     * Null whenever no download dialog is showing; both download outcomes dismiss it and clear it.
     */
    private var progressView: CommonProgressView? = null

    /**
     * 打开直播教室
     */
    fun openLiveRoom(activity: AppCompatActivity, appModel: ThemeAppModel) {
        appName=appModel.appName
        // Takes the text after the last dot, so "x.y.classroom" gives "classroom"; a name with no
        // dot gives lastIndexOf -1, and the whole string is used.
        val tempPackageName = appModel.appPackageName.substring(appModel.appPackageName.lastIndexOf(".") + 1)
        targetPackageName = when (tempPackageName) {
            "tencentliveroom" -> "com.brasavia.studenttyic"
            "classroom" -> "com.brasavia.classroom"
            else -> appModel.appPackageName
        }
        if (AppInfoUtils.isInstalled(targetPackageName)) {
            val appInfo = AppInfoUtils.getAppInfo(targetPackageName)
            LogUtils.logInfo("openLiveRoom", appInfo.versionName, appInfo.versionCode)
            // Installed builds whose versionCode is below this threshold go through the download
            // flow instead of being launched.
            if (appInfo.versionCode < 2010000168) {//如果版本过低则立即更新版本
                //检测版本信息
                downLoadClassRoom(activity)
            } else {
                try {
                    // Creates the DebugModel when it is missing, so the safe-call assignment below
                    // is not skipped.
                    if(UserInfoHelper.getUserInfoModel(activity).debugModel == null){
                        UserInfoHelper.getUserInfoModel(activity).debugModel = DebugModel()
                    }
                    UserInfoHelper.getUserInfoModel(activity).debugModel?.defaulAppChannel = AppConfig.currentChannel.value
                    val uri = Uri.parse("datedu://$targetPackageName/mainactvity")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.setPackage(targetPackageName)
                    intent.putExtra("userId", UserInfoHelper.getId2())
                    intent.putExtra("LAUNCHER_STUDENT_USER_MODEL", GsonUtil.toJson(UserInfoHelper.getUserInfoModel(activity)))
                    activity.startActivity(intent)
                } catch (e: Throwable) {
                    // When the error message is blank, trim removes the leading newline, so only
                    // the app name follows the colon.
                    ToastUtils.show("应用打开失败，请重新安装：$appName${"\n${e.message()}".trim()}")
                    downLoadClassRoom(activity)
                }
                // Removes any leftover APK for this package after a launch attempt, including the
                // failed path, because that path's download is only launched asynchronously.
                FileUtils.deleteFile(getApkFilePath(targetPackageName))
            }
        } else {
            downLoadClassRoom(activity)
        }
    }

    /**
     * 检测教室版本信息
     */
    private fun downLoadClassRoom(activity: AppCompatActivity) {
        // Refuses to start while an earlier check or download job is still active.
        if (downloadJob.isRunning()){
            return
        }
        val schoolId = UserInfoHelper.getSchoolId()
        val userId = UserInfoHelper.getId2()
        // With no school or user id, the method returns without any request or message.
        if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(userId)) {
            return
        }
        // The block builds the request, uses the first of GET, form POST or JSON POST that is
        // non-null, awaits the list and keeps its first entry; any throw goes to the failure
        // lambda, which only reports and logs.
        downloadJob = activity.lifecycleScope.launchSafe(failure = { throwable ->
            throwable.report()
            LogUtils.logDebug("LiveRoomSelectHelper", "检查${appName}版本 error ${throwable.message()}")
        }, block = {
            val builderParse = RxHttpBuilder.create(ApiUrls.appInfoUrl).apply {
                addParam("productId", AppConfig.getAppTag())
                addParam("packageNames", targetPackageName)
                addParam("schoolId", schoolId)
                addParam("userId", userId)
            }
            val awaitable = builderParse.getHttp()?.toParser(AppCloudListTokenOne())?.asAwaitable()
                ?: builderParse.postFormHttp()?.toParser(AppCloudListTokenTwo())?.asAwaitable()
                ?: builderParse.postJsonHttp()?.toParser(AppCloudListTokenThree())?.asAwaitable()
                ?: throw IllegalStateException("请先使用get或postForm")
            val cloudModels = awaitable.await()
            val model = cloudModels.firstOrNull()
            LogUtils.logDebug("LiveRoomSelectHelper", "检查${appName}版本 success cloud=${model?.versioncode}")
            if (model == null ) {
                // An empty list ends here, and the user sees no toast because the failure lambda
                // only logs.
                throw Throwable("没有配置${appName}，请联系管理员")
            }
            //检查已经有存储权限
            when {
                // Only API 23 asks for storage permission before confirming, matching
                // getApkFilePath's external-storage path; if the user denies it, nothing happens.
                Build.VERSION.SDK_INT == 23 -> {
                    PermissionUtils.requestWithoutRationale(ActivityUtils.getTopActivity(), true, {
                        activity.showConfirmPopup("是否下载并安装${appName}", okDialogBtn = {
                            appDownload(activity, model)
                        })
                    }, onDenied = {}, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                else -> activity.showConfirmPopup("是否下载并安装${appName}", okDialogBtn = {
                    appDownload(activity, model)
                })
            }
        })
    }

    /**
     * 开始软件下载
     */
    private fun appDownload(activity: AppCompatActivity, appVersionModel: AppCloudModel) {
        // The path comes from the cloud model's packageName, and installApk recomputes the same
        // path.
        val filePath = getApkFilePath(appVersionModel.packageName)
        showProgressDialog(activity)
        // Clears any partial file left by an earlier attempt before writing the new one.
        FileUtils.delete(filePath)
        // Cancels the previous job so only one check or download owns downloadJob.
        downloadJob?.cancel()
        downloadJob = activity.lifecycleScope.launchSafe(failure = {throwable->
            progressView?.dismiss()
            progressView = null
            ToastUtils.show("下载异常 ${throwable.message()}")
            LogUtils.logInfo("LiveRoomSelectHelper", "下载异常 msg = ${throwable.message()}")
        }, block = {
            withContext(Dispatchers.IO) {
                // A null url throws here and lands in the failure lambda. Progress is scaled by
                // 100 and truncated, so 0.375 shows 37.
                OssHelper.downloadSuspend(ApiUrls.getDownloadFilePath(appVersionModel.url!!), filePath, "datedu", this) { progress: Float ->
                    launch(Dispatchers.Main) {
                        progressView?.setValue((progress * 100).toInt())
                    }
                }
                // Runs after downloadSuspend returns, and withContext waits for this child before
                // it completes.
                launch(Dispatchers.Main) {
                    progressView?.dismiss()
                    progressView = null
                    installApk(appVersionModel)
                }
            }
        })
    }

    /**
     * 获取下载的文件路径
     */
    private fun getApkFilePath(packageName: String): String {
        // API 23 and below write to external storage; newer versions write to the app's private
        // files directory.
        return if (Build.VERSION.SDK_INT <= 23) {
            "${Environment.getExternalStorageDirectory()}/apk/${VersionUpdateHelper.toLetters(packageName)}.apk"
        } else {
            "${AppContextHolder.getContext().filesDir.path}/apk/${VersionUpdateHelper.toLetters(packageName)}.apk"
        }
    }

    /**
     * 文件下载完成后处理apk
     */
    private fun installApk(model: AppCloudModel) {
        // Must use the same path function as appDownload, or the installer would look for the
        // wrong file.
        AppInfoUtils.installApp(getApkFilePath(model.packageName))
    }

    private fun showProgressDialog(activity: Activity) {
        // Creates at most one dialog. It cannot be cancelled by the user, so only the success or
        // failure path closes it.
        if (progressView == null) {
            progressView = CommonProgressView.show(activity, "${appName}下载中...")
            progressView?.setProgressBarColor(ThemeColors.getPrimaryColor())
            progressView?.setProgressTextColor(ThemeColors.getPrimaryColor())
            progressView?.setCancelable(false)
        }
    }

}
