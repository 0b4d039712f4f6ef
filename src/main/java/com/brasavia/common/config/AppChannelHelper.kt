package com.brasavia.common.config

/**
 * 渠道相关的请求参数。
 */
object AppChannelHelper {

    /** 产品标识，同 [AppConfig.getAppTag] */
    @JvmStatic
    val productId: String
        get() = AppConfig.getAppTag()

    /** 终端类型，与推送绑定设备时上报的一致（[AppConfig.getAppRole]） */
    @JvmStatic
    val terminalType: String
        get() = AppConfig.getAppRole()
}
