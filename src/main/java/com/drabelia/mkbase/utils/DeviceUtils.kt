/*
 * Reads device identity: the model name, the channel from AppInfoUtils, the system ANDROID_ID, and
 * a fallback random id kept in the DeviceUtils KeyValueStore.
 */
package com.drabelia.mkbase.utils

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * 设备信息
 */
object DeviceUtils {

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getChannel(): String = AppInfoUtils.getChannel()

    /**
     * ANDROID_ID，取不到时为空串
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String {
        val id = Settings.Secure.getString(AppContextHolder.getApp().contentResolver, Settings.Secure.ANDROID_ID)
        // A null id, an empty id or this one fixed value all give an empty string.
        return if (id.isNullOrEmpty() || id == "9774d56d682e549c") "" else id
    }

    /**
     * 备用设备标识：首次生成随机 UUID 并保存
     */
    @JvmStatic
    fun getBackupDeviceId(): String {
        val store = KeyValueStore.getInstance("DeviceUtils")
        var id = store.getString("backupDeviceId")
        if (id.isNullOrEmpty()) {
            // Removing the dashes leaves 32 hex characters. Once stored, later calls return the
            // saved value.
            id = UUID.randomUUID().toString().replace("-", "")
            store.put("backupDeviceId", id)
        }
        return id
    }
}
