/*
 * Provides preInit and register calls that ignore their context and application arguments. Each
 * call only writes one info line under the same log tag.
 */
package com.brasavia.login

import android.app.Application
import android.content.Context

import com.drabelia.mkbase.utils.LogUtils

/** 友盟 SDK 初始化辅助，只记录日志。 */
object UmengSdkHelper {
    fun preInit(applicationContext: Context) {
        LogUtils.info("UmengSDKInitHelper", "友盟 预初始化Phone")
    }

    fun register(application: Application) {
        LogUtils.info("UmengSDKInitHelper", "友盟 注册Phone")
    }
}
