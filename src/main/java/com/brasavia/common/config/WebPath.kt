package com.brasavia.common.config

/**
 * 接口地址：当前环境的服务器地址及公共配置接口。
 */
object WebPath {

    /** 当前环境的服务器地址 */
    @JvmStatic
    val url: String
        get() = ApiUrls.baseUrl()

    /** 按学校获取公共配置 */
    @JvmStatic
    fun getPublicConfigBySchoolInfo(): String = ApiUrls.publicConfigUrl()
}
