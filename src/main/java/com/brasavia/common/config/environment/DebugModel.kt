/*
 * Holds debug switches, every one false until set, plus an optional custom server address and a
 * channel value, both null by default.
 */
package com.brasavia.common.config.environment

/**
 * 调试配置：环境切换页的各个开关和自定义服务器地址。保存在本地，并随用户信息一起保存。
 */
class DebugModel {
    var canLogcat: Boolean = false
    var canDebugWebView: Boolean = false
    var canDebugResourceDb: Boolean = false
    var useMinVersionCode: Boolean = false
    var autoUpload: Boolean = false
    var useCloudControl: Boolean = false
    var addSSLParams: Boolean = false

    /** 自定义服务器地址，为空时用默认环境 */
    var customUrl: String? = null

    /** 跳转直播间前写入的当前渠道值 */
    var defaulAppChannel: Int? = null
}
