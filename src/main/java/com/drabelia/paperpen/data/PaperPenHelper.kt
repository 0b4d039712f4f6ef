/*
 * Singleton that takes the pen client's callbacks and republishes pen data as LiveData fields and
 * view-model streams. connect stores currentDevice and posts early connection states. The
 * onConnected, E and onConnectFailed callbacks then post Connected, Disconnected or ConnectFailed
 * states that wrap that same device. Offline-data callbacks drive PenOfflineDataVM's progress and
 * UploadState. Dot callbacks send live strokes to PenCorrectVM or PaperPenVM and offline dots to
 * PenOfflineDataVM. Every LiveData update goes through postValue, so callbacks may arrive on any
 * thread.
 */
package com.drabelia.paperpen.data

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.MutableLiveData
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.model.PenCloudDevice
import com.drabelia.paperpen.model.UploadState
import com.drabelia.paperpen.viewmodel.PaperPenVM
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.drabelia.paperpen.viewmodel.PenMicroVM
import com.drabelia.paperpen.viewmodel.PenOfflineDataVM
import com.tqltech.tqlpencomm.bean.Dot
import com.tqltech.tqlpencomm.bean.ElementCode
import com.tqltech.tqlpencomm.bean.PenStatus
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** 笔纸的公共数据 对象 */
object PaperPenHelper : g.j.a.k.e_2 {

    /**
     * Holds the device from the latest connect call; connection callbacks wrap it in their state
     * and post nothing while it is null, and connectToMac does not change it.
     */
    private var currentDevice: PenCloudDevice? = null

    /** 蓝牙客户端 对象 */
    private val bleClient = g.j.a.i_2.g(AppContextHolder.getApp()).apply {
        // Runs while the object initialises, so this helper is passed to the client before any
        // other member can use bleClient.
        p0(this@PaperPenHelper)
    }

    fun getBleClient() = bleClient

    /** 连接状态 */
    val deviceStateLive = MutableLiveData<DeviceState>()

    /** 电池状态 */
    val batteryLive = MutableLiveData(0)

    /** 名字 */
    val penNameLive = MutableLiveData("未知")

    /** 笔的系统版本 */
    val penVersionLive = MutableLiveData("未知")

    /** 笔的时间 */
    val penTimeLive = MutableLiveData("未知")

    /** 笔的连接状态 */
    private val connectedLive = MutableLiveData(true)

    /** 存储容量状态 */
    val storageLive = MutableLiveData(0)

    /** 灯光亮度 */
    val brightnessLive = MutableLiveData(0)

    /** 信号状态 */
    private val signalLive = MutableLiveData<Boolean?>(null)

    /** 录音状态 */
    private val recordingLive = MutableLiveData(false)

    /** 内存容量 */
    val memoryLive = MutableLiveData(0)

    /** 自动关机时间（分钟） */
    val shutDownTimeLive = MutableLiveData(0)

    /** 连接设备 **/
    suspend fun connect(device: PenCloudDevice) = withContext(Dispatchers.Default) {
        // Set before any state is posted so callbacks that arrive during this attempt report this
        // device.
        currentDevice = device
        // LiveData delivers only the last postValue made before the main thread runs, so observers
        // may see Connecting or Unreachable without ever seeing this Pending state.
        deviceStateLive.postValue(PendingState(device))
        // The scan runs only when the device is not already marked online; for example, onLine =
        // true skips isDeviceOnLine and goes straight to connecting.
        if (!device.onLine && !isDeviceOnLine(device.mac)) {
            deviceStateLive.postValue(UnreachableState(device))
        } else {
            deviceStateLive.postValue(ConnectingState(device))
            // The client call is made on the main thread; a false result posts ConnectFailed,
            // while a true result posts nothing here, since ConnectedState comes only from
            // onConnected.
            withContext(Dispatchers.Main) {
                val connectedPenMacAddress = bleClient.M(device.mac)
                if (!connectedPenMacAddress) {
                    currentDevice?.let { deviceStateLive.postValue(ConnectFailedState(it)) }
                }
            }
        }
    }

    /** 已配对 MAC */
    fun isMacPaired(mac: String) = bleClient.d0(mac)

    /** 连接设备 **/
    fun connectToMac(mac: String) {
        // Dots are cleared first, so the view models hold none from the earlier session when the
        // new pen starts sending.
        clearAllDotData()
        bleClient.O(mac)
    }

    /** 断开设备 **/
    fun disconnect() {
        // Clears dots before the client call, as connectToMac does.
        clearAllDotData()
        bleClient.N()
    }

    override fun a(name: String?) {
        penNameLive.postValue(name ?: "未知")
    }

    override fun A(value: Int) {
    }

    override fun B(flag: Boolean) {
    }

    override fun C(flag: Boolean) {
    }

    override fun D(flag: Boolean) {
    }

    override fun b(exception: pen.ble.sdk.BleException?) {
    }

    override fun c(value: Int) {
        brightnessLive.postValue(value)
    }

    override fun d(recording: Boolean) {
        recordingLive.postValue(recording)
    }

    override fun e(text: String?) {
    }

    /**
     * Seconds are shifted by the offset and then scaled to milliseconds for formatMillis; for
     * example, a timestamp of 0 becomes 1262275200000 ms.
     */
    override fun f(timestamp: Long) {
        // 笔的时间为自 2010-01-01 00:00（东八区）起的秒数
        penTimeLive.postValue(TimeUtils.formatMillis((timestamp + 1262275200) * 1000))
    }

    override fun g(value: Byte) {
    }

    override fun h(value: Int) {
    }

    /**
     * Progress is logged and forwarded unchanged; the only reset to 0 in this file happens in N.
     */
    override fun i(progress: Int) {
        LogUtils.logTag("PaperPenHelper", "获取离线数据数据 $progress%")
        PenOfflineDataVM.penOffLineDataProgress.postValue(progress)
    }

    override fun j(name: String?) {
        penVersionLive.postValue(name ?: "未知")
    }

    override fun k(connected: Boolean) {
        signalLive.postValue(connected)
    }

    /**
     * K uses the same mapping (true to default, false to ing), while q uses the opposite sense,
     * where true means ing.
     */
    override fun l(idle: Boolean) {
        PenOfflineDataVM.penOffLineDataState.postValue(if (idle) UploadState.default else UploadState.ing)
    }

    override fun m(flag: Boolean) {
    }

    override fun n(flag: Boolean) {
    }

    override fun o(value: Int) {
        memoryLive.postValue(value)
    }

    override fun p(value: Int) {
    }

    override fun q(working: Boolean) {
        PenOfflineDataVM.penOffLineDataState.postValue(if (working) UploadState.ing else UploadState.default)
    }

    override fun r(status: PenStatus?) {
    }

    /**
     * Ends an upload as success or fail; unlike E and onConnectFailed, it sets the state
     * regardless of the current value.
     */
    override fun s(success: Boolean) {
        PenOfflineDataVM.penOffLineDataState.postValue(if (success) UploadState.success else UploadState.fail)
    }

    override fun t(value: Int, flag: Boolean) {
        batteryLive.postValue(value)
    }

    override fun u(value: Int) {
        storageLive.postValue(value)
    }

    override fun v(connected: Boolean) {
        connectedLive.postValue(connected)
    }

    override fun w(value: Int) {
        shutDownTimeLive.postValue(value)
    }

    override fun x(flag: Boolean) {
    }

    override fun y(flag: Boolean) {
    }

    override fun z(flag: Boolean) {
    }

    /**
     * Marks an in-progress offline upload as failed; the isIng check reads value, which can lag
     * behind a postValue that is still pending.
     */
    override fun E() {
        currentDevice?.let { deviceStateLive.postValue(DisconnectedState(it)) }
        if (PenOfflineDataVM.penOffLineDataState.value?.isIng() == true) {
            PenOfflineDataVM.penOffLineDataState.postValue(UploadState.fail)
        }
    }

    override fun onConnected() {
        currentDevice?.let { deviceStateLive.postValue(ConnectedState(it)) }
    }

    override fun I(flag: Boolean) {
    }

    /**
     * With no data, a toast is shown and the state goes back to default; otherwise the upload is
     * marked ing.
     */
    override fun J(hasData: Boolean) {
        if (!hasData) {
            ToastUtils.show("暂无离线数据。")
        }
        PenOfflineDataVM.penOffLineDataState.postValue(if (hasData) UploadState.ing else UploadState.default)
    }

    override fun K(idle: Boolean) {
        PenOfflineDataVM.penOffLineDataState.postValue(if (idle) UploadState.default else UploadState.ing)
    }

    override fun L(code: ElementCode?) {
    }

    override fun M(value: Int) {
    }

    /**
     * Runs after offline data is cleared: it re-queries memory and pen status, and with reset true
     * it also zeroes progress and returns the upload state to default.
     */
    override fun N(reset: Boolean) {
        ToastUtils.show("离线数据清除完成。")
        bleClient.queryMemory()
        bleClient.queryPenStatus()
        if (reset) {
            PenOfflineDataVM.penOffLineDataProgress.postValue(0)
            PenOfflineDataVM.penOffLineDataState.postValue(UploadState.default)
        }
    }

    override fun O(flag: Boolean) {
    }

    /**
     * On pages 0..125 only pen-down dots reach PenCorrectVM, so move and up dots there are
     * dropped; dots on any other page, of every type, go to realTimeDotFlow.
     */
    override fun P(dot: Dot) {
        if (dot.isValidPage) {
            if (dot.isPenDown()) {
                PenCorrectVM.stuDotLiveData.postValue(dot)
            }
        } else {
            PaperPenVM.realTimeDotFlow.tryEmit(dot)
        }
    }

    override fun Q(text: String?) {
    }

    override fun R(flag: Boolean) {
    }

    override fun S(value: Int) {
    }

    override fun T(text: String?) {
    }

    /**
     * Offline dots go to penDataFlow without suspending; a null dot is ignored.
     */
    override fun F(dot: Dot?) {
        if (dot != null) {
            PenOfflineDataVM.penDataFlow.tryEmit(dot)
        }
    }

    override fun G(first: Int, second: Int) {
    }

    override fun H(text: String?) {
    }

    /**
     * Mirrors E but posts ConnectFailedState, with the same check that fails an upload still
     * marked ing.
     */
    override fun onConnectFailed() {
        currentDevice?.let { deviceStateLive.postValue(ConnectFailedState(it)) }
        if (PenOfflineDataVM.penOffLineDataState.value?.isIng() == true) {
            PenOfflineDataVM.penOffLineDataState.postValue(UploadState.fail)
        }
    }

    /** 清除全部点阵数据 */
    fun clearAllDotData() {
        // Called by connectToMac and disconnect before their client calls.
        PaperPenVM.clearDotData()
        PenCorrectVM.clearDotData()
        PenMicroVM.clearDotData()
    }

    /** 扫描 5 秒，判断指定 MAC 的设备是否在线 */
    private suspend fun isDeviceOnLine(mac: String): Boolean = suspendCancellableCoroutine { taskExecution ->
        taskExecution.invokeOnCancellation { bleClient.u0() }
        bleClient.f(5000, object : g.j.a.e_2.b {
            override fun a(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
                // The address check is exact string equality, so mac must match the letter case
                // BluetoothDevice reports; isActive stops a second match from resuming the
                // continuation again, which would throw.
                if (mac == device.address && taskExecution.isActive) {
                    taskExecution.resume(true)
                }
            }

            // A scan error resolves the check as offline, so connect posts UnreachableState.
            override fun b(bleException: pen.ble.sdk.BleException) {
                if (taskExecution.isActive) {
                    taskExecution.resume(false)
                }
            }
        })
    }
}
