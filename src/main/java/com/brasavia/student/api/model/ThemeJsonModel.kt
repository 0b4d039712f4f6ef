/*
 * Carries one theme record whose content arrives as JSON text.
 */
package com.brasavia.student.api.model

import com.brasavia.student.themeapp.model.ThemeModel
import com.drabelia.mkbase.utils.GsonUtil

/**
 * 用户使用的主题（getUserUseThemeByVersionCode），themeJson 为主题内容
 */
class ThemeJsonModel {
    var id: String = ""
    var themeName: String = ""
    var themeJson: String = ""

    /**
     * 解析失败时为空主题
     */
    fun getThemeModel(): ThemeModel {
        // Parses on every call without caching, so the result always reflects the current
        // themeJson.
        return GsonUtil.fromJson(themeJson, ThemeModel::class.java) ?: ThemeModel()
    }
}
