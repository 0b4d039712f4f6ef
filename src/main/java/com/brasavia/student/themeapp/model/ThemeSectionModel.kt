/*
 * Models one theme section as a list row. getItemType returns Banner's ordinal 1 for the
 * homebanner id and SectionTitle's ordinal 4 for any other id, including an empty one.
 */
package com.brasavia.student.themeapp.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.brasavia.student.themeapp.ThemeSectionId

/**
 * 主题中的一个分组，首页的轮播图分组显示为轮播图，其它分组显示为标题
 */
class ThemeSectionModel : MultiItemEntity {
    var sectionId: String = ""
    var sectionName: String = ""
    var apps: List<ThemeAppModel> = emptyList()

    //轮播图分组的轮播图
    var bannerList: List<ThemeAppModel> = emptyList()

    override fun getItemType(): Int {
        return if (sectionId == ThemeSectionId.homebanner.id) {
            ThemeItemEntityType.Banner.ordinal
        } else {
            ThemeItemEntityType.SectionTitle.ordinal
        }
    }
}
