package com.brasavia.common.config

/**
 * 文件地址补全，同 [ApiUrls.withDefaultHost]。
 */
object UrlConfig {

    /** 没有协议头的相对路径补上默认文件服务器地址 */
    @JvmStatic
    fun withDefaultHost(url: String?): String = ApiUrls.withDefaultHost(url)
}
