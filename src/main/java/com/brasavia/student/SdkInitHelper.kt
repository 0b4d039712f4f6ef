/*
 * Sets up push in two calls: preInit initialises PushServiceFactory with a context, then
 * registerPush registers the device and logs the outcome. Neither call reports success or failure
 * back to its caller.
 */
package com.brasavia.student

import android.content.Context
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.drabelia.mkbase.utils.LogUtils

/**
 * 第三方SDK初始化，用户同意协议后调用
 */
object SdkInitHelper {

    /**
     * 预初始化：推送服务
     */
    fun preInit(context: Context) {
        PushServiceFactory.init(context)
    }

    /**
     * 注册阿里云推送
     */
    fun registerPush(context: Context) {
        PushServiceFactory.getCloudPushService().register(context, object : CommonCallback {
            override fun onSuccess(response: String?) {
                // The device id is read from the push service again rather than taken from
                // response.
                LogUtils.info("SdkInitHelper", "推送注册成功 deviceId=${PushServiceFactory.getCloudPushService().deviceId}")
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                LogUtils.error("SdkInitHelper", "推送注册失败 $errorCode $errorMessage")
            }
        })
    }
}
