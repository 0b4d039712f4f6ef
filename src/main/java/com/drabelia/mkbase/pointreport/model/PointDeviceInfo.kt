/*
 * Holds device and app fields to attach to point reports. Each property is filled by its
 * initializer, so every instance is a snapshot taken when it is created.
 */
package com.drabelia.mkbase.pointreport.model

import android.os.Build
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.DeviceUtils

/**
 * 埋点上报时附带的设备信息
 */
class PointDeviceInfo {
    var device_model: String = DeviceUtils.getDeviceModel()
    /**
     * Build.BRAND and Build.VERSION.RELEASE arrive as platform types, so the elvis turns a null
     * into an empty string.
     */
    var device_brand: String = Build.BRAND ?: ""
    var os: String = "android"
    var os_version: String = Build.VERSION.RELEASE ?: ""
    var app_package: String = AppInfoUtils.getAppPackageName()
    var app_version: String = AppInfoUtils.getVersionName()
    var app_version_code: Int = AppInfoUtils.getVersionCode()
    var channel: String = AppInfoUtils.getChannel()
    var device_id: String = DeviceUtils.getDeviceId()
}
