/*
 * Holds a full theme. initFromLocal keeps the cached theme JSON only if it parses and passes
 * validThemeModel. Otherwise it parses the bundled asset, and it ends with an empty ThemeModel if
 * that also fails. Neither fallback is run through validThemeModel.
 */
package com.brasavia.student.themeapp.model

import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.student.themeapp.AppThemeHelper
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.KeyValueStore
import java.io.IOException

/**
 * 主题：底部tab的应用，首页和"我的"页的分组
 */
class ThemeModel {
    //底部tab的分组id
    var hometabbarSectionId: String = ""
    var hometabbarApps: List<ThemeAppModel> = emptyList()
    var homeSections: List<ThemeSectionModel> = emptyList()
    var meSections: List<ThemeSectionModel> = emptyList()

    companion object {
        //内置的默认主题
        private const val LOCAL_THEME_ASSET = "theme/local_theme.json"

        /**
         * 本地主题：先用缓存的云端主题（当前用户、当前环境），没有或无效时用内置的默认主题
         */
        fun initFromLocal(): ThemeModel {
            // The key joins UserInfoHelper.getId2() and AppThemeHelper.themeCacheKey() with an
            // underscore: id "u1" and cache key "k" give "u1_k".
            val json = KeyValueStore.getDefault().getString("${UserInfoHelper.getId2()}_${AppThemeHelper.themeCacheKey()}")
            val cached = GsonUtil.fromJson(json, ThemeModel::class.java)
            if (cached != null && validThemeModel(cached)) {
                return cached
            }
            return readLocalTheme() ?: ThemeModel()
        }

        private fun readLocalTheme(): ThemeModel? {
            return try {
                // use closes the reader even when readText throws.
                val json = AppContextHolder.getContext().assets.open(LOCAL_THEME_ASSET)
                    .bufferedReader().use { it.readText() }
                GsonUtil.fromJson(json, ThemeModel::class.java)
            } catch (e: IOException) {
                null
            }
        }

        /**
         * 有底部tab的主题才可用
         */
        fun validThemeModel(themeModel: ThemeModel): Boolean {
            // Sections are not checked, so a theme with tab apps but no home or "me" sections
            // still passes.
            return themeModel.hometabbarApps.isNotEmpty()
        }
    }
}
