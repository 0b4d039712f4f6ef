/*
 * Groups the CategoryAppModel entries returned for one category code.
 */
package com.brasavia.student.api.response

/**
 * 一个分类（cptTypeCode 对应主题的分组id）下的应用
 */
class ThemeCategoryModel {
    var cptTypeCode: String? = null
    var appList: List<CategoryAppModel> = emptyList()
}
