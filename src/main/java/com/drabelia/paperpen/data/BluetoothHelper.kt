/*
 * Checks location permission and Bluetooth state, then scans for nearby pens and pairs each with
 * its cloud record. ensureBluetoothEnabled reports through success or fail callbacks and finishes
 * the activity whenever it calls fail. findBluetoothDevice turns scan callbacks into a flow, maps
 * each device to a PenModel and uses deviceCache as a lookup cache keyed by the colon-free
 * address.
 */
package com.drabelia.paperpen.data

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.drabelia.mkbase.http.tryAwait
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.showConfirmPopup
import com.drabelia.paperpen.api.PenApi
import com.drabelia.paperpen.model.PenCloudDevice
import com.drabelia.paperpen.model.PenModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import pen.ble.sdk.BleException
import com.drabelia.paperpen.data.ScanCallback
import pen.ble.sdk.util.ScanRecordUtils

object BluetoothHelper {

    /**
     * Maps colon-free device addresses to cloud records. A null value marks a device with no
     * usable pen id. The map is emptied each time a scan flow starts collecting.
     */
    val deviceCache = mutableMapOf<String, PenCloudDevice?>()

    fun ensureBluetoothEnabled(activity: Activity, success: () -> Unit, fail: () -> Unit) {
        // If the location permission is denied, the empty second callback runs, so neither success
        // nor fail is called.
        PermissionUtils.requestWithRationale(
            activity,
            true,
            {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter == null) {
                    ToastUtils.showShort("当前设备不支持蓝牙")
                    activity.finish()
                    fail()
                } else if (!bluetoothAdapter.isEnabled) {
                    // Declining the popup, or any result other than RESULT_OK from the enable
                    // request, finishes the activity and calls fail.
                    activity.showConfirmPopup(
                        message = "检测到未打开蓝牙，是否打开？",
                        noDialogBtn = {
                            activity.finish()
                            fail()
                        },
                        okDialogBtn = {
                            ActivityLauncher.init(activity).launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) { resultCode, _ ->
                                if (resultCode == Activity.RESULT_OK) {
                                    success()
                                } else {
                                    ToastUtils.showShort("蓝牙打开失败")
                                    activity.finish()
                                    fail()
                                }
                            }
                        }
                    )
                } else {
                    success()
                }
            },
            {

            },
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    fun findBluetoothDevice(): Flow<PenModel> {
        val flow = callbackFlow {
            val scanCallback: ScanCallback = object : ScanCallback {
                override fun onScanResult(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
                    // Only advertisements that isPenDevice accepts are emitted, and the same
                    // device may be sent many times during one scan.
                    if (ScanRecordUtils.isPenDevice(scanRecord)) {
                        trySend(device)
                        LogUtils.info("BluetoothHelper", device.address)
                    }
                }

                override fun onScanFailed(bleException: BleException) {
                    LogUtils.info("BluetoothHelper", "error = ${bleException.getDescription()}")
                }
            }
            // Clearing here means cloud lookups start fresh for each new collector.
            deviceCache.clear()
            // scan for up to ten minutes, stopped when the collector goes away
            PaperPenHelper.getBleClient().startScan(600 * 1000, scanCallback)
            // Suspends until the collector cancels, then stops the BLE scan.
            awaitClose {
                PaperPenHelper.getBleClient().stopScan()
            }
        }

        // Because of flowOn(Dispatchers.IO), both the callback flow and this mapping, including
        // the network query, run on the IO dispatcher.
        return flow.map {
            // For example, the address AA:BB:CC:DD:EE:FF becomes the key AABBCCDDEEFF.
            val deviceId = it.address.replace(":", "")
            var cloudDevice = deviceCache[deviceId]
            // A stored null reads the same as a missing key, so a device without a pen id is
            // queried again on every scan result.
            if (cloudDevice == null) {
                cloudDevice = PenApi.queryPenCloudDevice(deviceId).tryAwait()
                // devices without a pen id are treated as unknown
                if (cloudDevice == null || cloudDevice.penId.isNullOrEmpty()) {
                    cloudDevice = null
                }
                deviceCache[deviceId] = cloudDevice
            }
            PenModel(it, cloudDevice)
        }.flowOn(Dispatchers.IO)
    }

}
