/*
 * Picks the theme colour from the teacher-mode flag. Teacher mode gets one fixed colour and every
 * other case gets the other, with both parsed from hex strings on each call.
 */
package com.brasavia.common.config

import androidx.annotation.ColorInt
import com.drabelia.mkbase.ext.parseColor

/**
 * @Description:    主题色配置类
 */
object ThemeColors {
    /**
     * 是否为学生端
     */
    val isStudent: Boolean
        get() = !Flags.isTeacherMode

    /**
     * 是否为教师端
     */
    fun isTeacher(): Boolean = Flags.isTeacherMode

    /**
     * App主色调
     */
    @ColorInt
    @JvmStatic
    fun getPrimaryColor(): Int =
        when {
            isTeacher() -> {
                parseColor("#00CAAF")
            }
            else ->  parseColor("#508de8")
        }

    val appThemeColor: Int get() = getPrimaryColor()
}
