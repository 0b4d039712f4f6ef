/*
 * Lists the test addresses matched by containsUrl. getUrl returns the gamma address on pad builds
 * or teacher Android, and the delta address otherwise, including on student Android.
 */
package com.brasavia.common.config.environment

import com.brasavia.common.config.Flags

/**
 * 测试环境地址
 */
object TestEnvironment : EnvironmentProvider {
    override val urls
        get() = arrayListOf(
            "https://gamma.example/",
            "https://delta.example/",
        )

    /**
     * 测试环境地址
     */
    fun getUrl() = if (Flags.isTeacherPad
        || Flags.isStudentPad
        || Flags.isTeacherAndroid
    ) {
        "https://gamma.example/"
    } else {
        "https://delta.example/"
    }
}
