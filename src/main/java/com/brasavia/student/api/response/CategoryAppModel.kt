/*
 * Describes one app under a cloud category. update overlays version data from a
 * CategoryAppVersionModel, and ThemeAppModel's companion converts the app into a theme app.
 */
package com.brasavia.student.api.response

import com.brasavia.student.themeapp.model.ThemeAppDataModel

/**
 * 云端分类下的一个应用（getAppAndVersionByCptTypeCodes）
 */
class CategoryAppModel {
    var id: String = ""
    var appName: String = ""
    var packageName: String = ""

    /** 应用类型，见 AppType */
    var typeCode: Int = 0
    var versionCode: Int = 0
    var versionName: String = ""
    var iconUrl: String = ""
    var linkUrl: String = ""

    /** 打开方式、轮播图等配置 */
    var dataModel: ThemeAppDataModel = ThemeAppDataModel()

    /**
     * 用适配当前版本的应用版本更新，null 时不变
     */
    fun update(versionModel: CategoryAppVersionModel?) {
        if (versionModel == null) {
            return
        }
        versionCode = versionModel.versionCode
        versionName = versionModel.versionName
        // An empty version link keeps the current link, while versionCode and versionName are
        // replaced even when the version's values are 0 and empty.
        if (versionModel.linkUrl.isNotEmpty()) {
            linkUrl = versionModel.linkUrl
        }
    }
}
