/*
 * Models one theme app as a MultiItemEntity for list adapters. The companion converts a cloud
 * CategoryAppModel, mapping packageName to appPackageName and typeCode to appType.
 */
package com.brasavia.student.themeapp.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.student.api.response.CategoryAppModel
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeItemEntityType

/**
 * 主题中的一个应用（tab、首页应用、轮播图、"我的"页的行），行类型由 appPackageName 决定
 */
class ThemeAppModel : MultiItemEntity {
    var appName: String = ""

    //应用id，见 ThemeAppId
    var appPackageName: String = ""

    //应用类型，见 AppType
    var appType: Int = 0

    //本地图标（mipmap 名）
    var iconLocal: String = ""

    //云端图标地址
    var iconCloud: String = ""
    var linkUrl: String = ""
    var dataModel: ThemeAppDataModel = ThemeAppDataModel()

    override fun getItemType(): Int {
        // The ThemeItemEntityType ordinal serves as the viewType. "welcome" yields 0, while
        // "homework" (declared without a type) and an unknown id both yield Main, which is 5.
        return (ThemeAppId.of(appPackageName)?.entityType ?: ThemeItemEntityType.Main).ordinal
    }

    companion object {
        fun categoryAppModelToThemeAppModel(model: CategoryAppModel): ThemeAppModel {
            return ThemeAppModel().apply {
                appName = model.appName
                appPackageName = model.packageName
                appType = model.typeCode
                iconCloud = model.iconUrl
                linkUrl = model.linkUrl
                // The ThemeAppDataModel is assigned, not copied, so both objects share it.
                // iconLocal keeps its default.
                dataModel = model.dataModel
            }
        }
    }
}
