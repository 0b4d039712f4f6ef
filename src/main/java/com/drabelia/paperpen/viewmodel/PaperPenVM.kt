/*
 * Holds the pen feature's state and calls the pen API and PaperPenHelper for it. The companion
 * holds the paper and student caches, the bound cloud pen LiveData and the real-time dot flow,
 * which every instance and caller share. Cached lookups go through getOrPut, so each key calls the
 * API once until clearDotData or removePaper drops it. Bind and unbind run in viewModelScope and
 * then publish the new pen to cloudDeviceLiveData, and autoConnect reads that value to reconnect.
 */
package com.drabelia.paperpen.viewmodel

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.logError
import com.drabelia.mkbase.http.Awaitable
import com.drabelia.mkbase.http.tryAwait
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.api.PenApi
import com.drabelia.paperpen.data.ConnectedState
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.model.CorrectStudent
import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.model.PenCloudDevice
import app.user.session.UserSession
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.MutableSharedFlow

class PaperPenVM : ViewModel() {

    companion object {

        var currentPaper: Paper? = null

        /**
         * Null means no pen is bound, and autoConnect reads it.
         */
        val cloudDeviceLiveData = MutableLiveData<PenCloudDevice>()

        var studentData = mutableMapOf<String, CorrectStudent>()

        var paperData = mutableMapOf<String, Paper>()

        /**
         * 实时点流
         * 无论转屏与否，都能确保拿到展示当前展示的点数据
         */
        val realTimeDotFlow: MutableSharedFlow<Dot> = MutableSharedFlow(Int.MAX_VALUE)
        /**
         * The replay capacity is Int.MAX_VALUE, so new collectors get every dot since the last
         * reset, and this is the only place that clears them.
         */
        fun clearDotData() {
            realTimeDotFlow.resetReplayCache()
            studentData.clear()
            paperData.clear()
            currentPaper = null
        }

        /**
         * 获取用户绑定笔
         */
        suspend fun queryUserPenByUserId(){
            val result = PenApi.queryUserPen()
            // An empty penId counts as no bound pen, so observers get null, not an empty device.
            cloudDeviceLiveData.value = if(result.penId.isNotEmpty()) result else null
        }

        fun removePaper(key: String, teacherId: String, subjectId: String?, paperType: String?) {
            // The key is built as key_subjectId, for example "A1_" when subjectId is null.
            paperData.remove("${key}_${subjectId ?: ""}")
        }
    }


    suspend fun getOrPutStudent(id: String, onError: ((Throwable) -> Unit)? = null): CorrectStudent? {
        return studentData.getOrPut(id) {
            // The non-local return skips getOrPut's store, so a failed or null result is not
            // cached and the next call asks the API again.
            PenApi.queryCorrectStudent(id, UserSession.userId2).tryAwait(onError) ?: return null
        }
    }

    suspend fun getOrPutPaper(
        codeKey: String,
        teacherId: String?,
        userId: String?,
        classId: String?,
        onError: ((Throwable) -> Unit)? = null
    ): Paper? {
        // For example, codeKey "C1" with a null userId gives the key "C1_".
        val key = "${codeKey}_${userId ?: ""}"
        return paperData.getOrPut(key) {
            PenApi.queryPaperInfo(
                codeKey,
                teacherId,
                userId,
                classId
            ).tryAwait(onError) ?: return null
        }
    }


    suspend fun queryCorrectStudent(userId: String): Awaitable<CorrectStudent> {
        return PenApi.queryCorrectStudent(
            userId,
            UserSession.userId2
        )
    }

    /**
     * 获取用户绑定笔
     */
    suspend fun queryUserPenByUserId() {
        val result = PenApi.queryUserPen()
        // LiveData.value may only be set on the main thread, so callers must resume there.
        cloudDeviceLiveData.value = if (result.penId.isNotEmpty()) result else null
    }

    /**
     * 绑定笔
     */
    fun bindPen(bluetooth: BluetoothDevice, callback: () -> Unit) {
        viewModelScope.launchSafely(onError = { e ->
            e.logError()
        }) {
            // Colons are removed from the Bluetooth address, so "AA:BB:CC:DD:EE:FF" is sent as
            // "AABBCCDDEEFF".
            PenApi.bindPen(bluetooth.address.replace(":", ""))
            // The pen is fetched again after binding and marked online before observers see it.
            cloudDeviceLiveData.value = PenApi.queryUserPen().apply {
                onLine = true
            }
            // This runs only if both calls succeed, and on failure the error is just logged.
            callback.invoke()
        }
    }

    /**
     * 解除绑定笔
     */
    fun unbindPen(cloud: PenCloudDevice) {
        viewModelScope.launchSafely(onError = { e ->
            e.logError()
        }) {
            PenApi.deletePen(cloud.penId)
            // This is reached only after deletePen returns without throwing.
            PaperPenHelper.connectToMac(cloud.mac)
            ToastUtils.show("解除绑定成功")
            //清空数据...
            cloudDeviceLiveData.value = null
        }
    }

    /**
     * 笔连接
     */
    fun autoConnect(cloud: PenCloudDevice) {
        viewModelScope.launchSafely {
            // It connects only when the MAC is not already paired.
            if (!PaperPenHelper.isMacPaired(cloud.mac)) {
                PaperPenHelper.connect(cloud)
            }
        }
    }

    /**
     * 未连接时尝试自动连接已绑定的笔
     */
    fun autoConnect(){
        val connectedState = PaperPenHelper.deviceStateLive.value
        val penCloudDevice = cloudDeviceLiveData.value
        // It does nothing when already connected or when no bound pen is known.
        if(connectedState !is ConnectedState && penCloudDevice!=null){
            autoConnect(penCloudDevice)
        }
    }


}
