/*
 * Lists the production addresses matched by containsUrl, building a new list on each read. getUrl
 * returns the alpha address for pad and Android teacher or student builds, and the beta address
 * otherwise.
 */
package com.brasavia.common.config.environment

import com.brasavia.common.config.Flags

object ServerEnvironment : EnvironmentProvider {
    override val urls
        get() = arrayListOf(
            "https://alpha.example/",
            "https://alpha.example/",
            "https://beta.example/",
        )

    /**
     * 正式环境地址
     */
    fun getUrl() = if (Flags.isTeacherPad
        || Flags.isStudentPad
        || Flags.isTeacherAndroid
        || Flags.isStudentAndroid
    ) {
        "https://alpha.example/"
    } else {
        "https://beta.example/"
    }
}
