/*
 * Decides whether to show a promotional TipDialog and records how the user responds, keyed by the
 * server's version string. checkTip starts one coroutine in the activity's lifecycleScope, and
 * testTip fetches a list of AppCloudModel entries and looks only at the first. testTip loads that
 * version's saved TipDialogModel from the "TipDialogHelper" store and passes it through the gates:
 * already opened, show window, close count and minimum interval. If all pass, displayTipDialog
 * shows the popup and testTip stamps lastShowTime. The dialog callbacks later change the same
 * localData object and write it back under the same key.
 */
package com.brasavia.student.homepage.tipdialog

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.ApiUrls
import com.brasavia.common.version.model.AppCloudModel
import com.drabelia.mkbase.ext.isJobActive
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.ext.toMessage
import com.drabelia.mkbase.http.ResponseParser
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.http.asAwaitable
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.KeyValueStore
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkwebview.MKWebViewActivity
import app.user.session.UserSession
import j.d_2
import kotlinx.coroutines.Job

class TipDialogHelper {
    /**
     * Replaced on each display, so it only ever refers to the most recently built dialog.
     */
    private var tipDialog: TipDialog? = null
    /**
     * Lets checkTip ignore calls while an earlier check is still running.
     */
    private  var tipJob: Job? = null

    private fun readLocalData(version: String): TipDialogModel {
        // Each version gets its own key, so a new version starts with fresh counters. If nothing
        // can be parsed from the stored value, a default TipDialogModel is used.
        val json = KeyValueStore.named("TipDialogHelper").get("localData_$version")
        val defaultData = TipDialogModel()
        return GsonUtil.fromJson(json, TipDialogModel::class.java) ?: run {
            defaultData
        }
    }

    private fun hasVersion(serverData: AppCloudModel?): Boolean {
        // A null serverData, null version or empty version all make this comparison false.
        if (serverData?.version?.isNotEmpty()!=true) return false
        return true
    }

    private fun writeLocalData(version: String, serverData: TipDialogModel) {
        // Writes under the same "localData_<version>" key that readLocalData parses.
        KeyValueStore.named("TipDialogHelper")
            .put("localData_${version}",serverData.toString())
    }


    private fun displayTipDialog(
        activity: AppCompatActivity,
        version: String,
        serverData: AppCloudModel,
        localData: TipDialogModel
    ) {
       if (!AppInfoUtils.isEnabled()) return
        // Top-level fields win, and dataModel supplies the value only when they are null. The same
        // rule applies to the title and the url.
        val imageUrl = serverData.icon ?: serverData.dataModel.iconCloud
        val title = serverData.title ?: serverData.dataModel.title
        val url = serverData.url ?: serverData.dataModel.url
        tipDialog = TipDialog(activity,imageUrl, {
            // Each close adds one to closeTime, which testTip compares with
            // disShowAfterCancelTimes.
            localData.apply { closeTime += 1 }
            writeLocalData(version, localData)
        }, {
            // Once isOpened is saved, testTip returns early for this version on every later check.
            localData.apply { isOpened = true }
            writeLocalData(version, localData)
            val jumpUrl = url
            MKWebViewActivity.start(activity, jumpUrl) { config ->
                config.showNav = true
                config.title = title
                config.landscape = false
            }

        })
        tipDialog?.show()

    }

    private suspend fun testTip(productId: String,schoolId :String,userId:String,activity: AppCompatActivity) {
        val builder = RxHttpBuilder.create(ApiUrls.appInfoUrl)
        builder.addParam("productId", productId)
        builder.addParam("packageNames", "com.drabelia.home.activity")
        builder.addParam("schoolId",schoolId)
        builder.addParam("userId",userId)
        // Use whichever request type the builder was set up with
        val cloudResp = builder.getRequest()
            ?.let { d_2.a(it, object : ResponseParser<List<AppCloudModel>>() {}) }?.asAwaitable()
            ?: builder.postFormRequest()
                ?.let { d_2.a(it, object : ResponseParser<List<AppCloudModel>>() {}) }?.asAwaitable()
            ?: builder.postJsonRequest()
                ?.let { d_2.a(it, object : ResponseParser<List<AppCloudModel>>() {}) }?.asAwaitable()
            ?: throw IllegalStateException("请先使用get或postForm")
        // An empty list gives null here, so nothing is shown.
        val data = cloudResp.await().firstOrNull()
        if (data != null) {
            // A null version falls back to the "" key. hasVersion then rejects it, so no dialog is
            // shown.
            val version = data.version ?: ""
            val localData = readLocalData(version)
            LogUtils.i("TipDialogHelper", "检查活动弹窗 success local=${localData.toJson()} cloud=$version")
            if (hasVersion(data)) {
                if (localData.isOpened) return
                /**不在展示时间内部显示 */
                val st = TimeUtils.toMillis(data.dataModel.startShowTime)
                val et = TimeUtils.toMillis(data.dataModel.endShowTime)
                val cur = TimeUtils.now()
                // The window includes both ends. For example, with st=1000 and et=5000, cur=6000
                // returns early, while cur=5000 goes on.
                if (cur < st || cur > et) return
                //非强制更新 判断关闭次数
                if (!data.isMustUpdate) {
                    // With disShowAfterCancelTimes=3, a third close stops later shows. A forced
                    // update skips this count.
                    if (localData.closeTime >= data.dataModel.disShowAfterCancelTimes) return
                }
                // Converts seconds to milliseconds, so 3600 becomes 3,600,000.
                val showDuration = data.dataModel.disShowDuration * 1000L
                /**控制距离上次显示的时间*/
                if (!data.isMustUpdate &&  (cur - localData.lastShowTime < showDuration)) return
                displayTipDialog(activity, version, data, localData)
                // Stamped as soon as the dialog is shown. The callbacks later save this same
                // object, so their writes keep the stamp.
                localData.apply { lastShowTime = TimeUtils.now() }
                writeLocalData(version, localData)
            }
        }
    }


    /**
     * 检查活动弹窗
     */
    fun checkTip(activity: AppCompatActivity) {
        if (tipJob.isJobActive()) return
        val schoolId = UserSession.schoolId2
        val userId = UserSession.userId2
        val productId = AppConfig.getAppTag()
        // The job belongs to the activity's lifecycleScope, and failures are only logged through
        // onError.
        tipJob = activity.lifecycleScope.launchSafe(
            block = {
                testTip(productId,schoolId,userId,activity)
              },
            onError = {
                LogUtils.e("TipDialogHelper", "检查更新 error ${it.toMessage()}")
            })
    }
}
