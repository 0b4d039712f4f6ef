/*
 * Uses one xw test address both as the only entry in its matching list and as the result of
 * getUrl.
 */
package com.brasavia.common.config.environment

object XwTestEnvironment : EnvironmentProvider {
    /**
     * xw 测试环境地址列表
     */
    override val urls
        get() = arrayListOf(
            "https://epsilon.example/",
        )

    fun getUrl() = "https://epsilon.example/"
}
