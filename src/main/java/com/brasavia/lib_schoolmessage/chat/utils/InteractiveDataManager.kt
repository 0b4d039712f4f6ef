/*
 * Uploads chat attachments to object storage and saves interaction records to the server,
 * reporting every state change to one shared listener. uploadFile builds a dated remote path from
 * the item type, reports progress as a percentage, and on success replaces model.content with the
 * hosted URL. saveInteraction sends the model's type, content and duration with the current
 * student and the given teacher, then stores the returned id. Both methods change the passed model
 * in place and tag their results with TAG_UPLOAD or TAG_SAVE.
 */
package com.brasavia.lib_schoolmessage.chat.utils

import android.annotation.SuppressLint
import app.api.interact.InteractUrls
import com.brasavia.common.config.ApiUrls
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel
import com.drabelia.mkbase.ext.getContextScope
import com.drabelia.mkbase.ext.safeLaunch
import com.drabelia.mkbase.ext.toErrorMessage
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.TimeUtils
import java.util.UUID

object InteractiveDataManager {

    /**
     * Only one listener is held, and setListener replaces it. A request that finishes later
     * reports to whichever listener is set at that moment, or to none after clearListener.
     */
    private var listener: Listener? = null

    val instance: InteractiveDataManager get() = this

    interface Listener {

        fun onProgressChanged(model: InteractiveItemModel)

        fun onItemFailed(model: InteractiveItemModel, process: String, error: String)

        fun onItemSucceeded(model: InteractiveItemModel, process: String)

        fun onItemUpdated(model: InteractiveItemModel)
    }

    private fun onSaveSuccess(model: InteractiveItemModel, result: Any?) {
        model.state = InteractiveItemModel.State.completed
        // the response carries the saved record id as a number
        model.id = (result as Double).toLong()
        listener?.onItemSucceeded(model, "TAG_SAVE")
    }

    private fun onSaveError(model: InteractiveItemModel, throwable: Throwable) {
        model.state = InteractiveItemModel.State.http_fail
        listener?.onItemFailed(model, "TAG_SAVE", throwable.toErrorMessage())
    }

    fun getListener(): Listener? = listener

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun clearListener() {
        listener = null
    }

    @SuppressLint("CheckResult")
    fun saveInteraction(model: InteractiveItemModel, teacherId: String?, teacherName: String?) {
        // Items of type 0 are never saved. For any other type onItemUpdated fires first, and if no
        // user info is available the method returns with no further callback.
        if (model.itemType == 0) return
        listener?.onItemUpdated(model)
        val context = AppContextHolder.getApp()
        val userInfo = UserInfoHelper.getOrCreateUserInfoBean(context) ?: return
        RxHttpBuilder.createGet(InteractUrls.getSaveInteractContentUrl()).apply {
            addParam("teaId", teacherId)
            addParam("schoolId", userInfo.schoolid)
            addParam("teaName", teacherName)
            addParam("stuId", userInfo.id)
            addParam("stuName", userInfo.realname)
            addParam("type", model.type.toString())
            addParam("content", model.content)
            // The role is fixed at 2, and numeric fields are sent as strings; for example, a
            // timeLength of 15 goes as "15".
            addParam("role", "2")
            addParam("timeLength", model.timeLength.toString())
            this.asResponse(Any::class.java).subscribe(
                { onSaveSuccess(model, it) },
                { onSaveError(model, it) }
            )
        }
    }

    @SuppressLint("CheckResult")
    fun uploadFile(model: InteractiveItemModel) {
        // Types 0, 1 and 5 have nothing to upload and leave the model untouched.
        if (model.itemType == 0 || model.itemType == 5 || model.itemType == 1) {
            return
        }
        model.state = InteractiveItemModel.State.file_uploading
        listener?.onItemUpdated(model)
        val path = model.localPath
        // Each remote path sits under a yyyy/MM/dd folder. Audio and video keep the local file
        // name, while images get a random UUID name with the original extension. An unknown type
        // is logged and the method returns with the model still in file_uploading.
        val remotePath = run {
            when (model.itemType) {
                7, 3 /* audio */ -> {
                    "resource/mobile/interactive/audio/" + TimeUtils.getNowString("yyyy/MM/dd") + "/" + FileUtils.getFileName(
                        model.localPath
                    )
                }
                6, 2 /* image */ -> {
                    "resource/mobile/interactive/image/" + TimeUtils.getNowString("yyyy/MM/dd") + "/" + UUID.randomUUID() + "." + FileUtils.getFileExtension(
                        model.localPath
                    )
                }
                8, 4 /* video */ -> {
                    "resource/mobile/interactive/video/" + TimeUtils.getNowString("yyyy/MM/dd") + "/" + FileUtils.getFileName(
                        model.localPath
                    )
                }
                else -> {
                    LogUtils.log("TAG_UPLOAD", "未知的消息类型 =" + model.itemType)
                    return
                }
            }
        }
        val context = AppContextHolder.getApp()
        (context.getContextScope()).safeLaunch({
            // the third parameter keeps its default value
            OssHelper.uploadSuspend(remotePath, path, scope = this) {
                // The callback value is multiplied by 100 and truncated, so 0.375 is reported as
                // 37.
                model.progress = (it * 100).toInt()
                listener?.onProgressChanged(model)
            }
            model.state = InteractiveItemModel.State.file_success
            // From here on the model's content is the full hosted URL instead of the storage path,
            // so a later saveInteraction sends the URL.
            model.content = ApiUrls.withDefaultHost(remotePath)
            listener?.onItemSucceeded(model, "TAG_UPLOAD")
        }, {
            model.state = InteractiveItemModel.State.file_fail
            listener?.onItemFailed(model, "TAG_UPLOAD", it.toErrorMessage())
        })
    }
}
