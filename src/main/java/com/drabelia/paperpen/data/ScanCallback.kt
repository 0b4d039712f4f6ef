/*
 * Lets callers implement the SDK scan listener through onScanResult and onScanFailed. The default
 * overrides a and b pass their arguments on unchanged.
 */
package com.drabelia.paperpen.data

import android.bluetooth.BluetoothDevice
import pen.ble.sdk.BleException

/** 扫描回调：把 SDK 的扫描回调转成具名的两个方法 */
interface ScanCallback : g.j.a.e_2.b {

    fun onScanResult(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray)

    fun onScanFailed(bleException: BleException)

    override fun a(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) = onScanResult(device, rssi, scanRecord)

    override fun b(bleException: BleException) = onScanFailed(bleException)
}
