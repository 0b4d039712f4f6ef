package com.brasavia.student.themeapp

/**
 * 主题分组id
 */
enum class ThemeSectionId(val id: String) {
    //首页轮播图
    homebanner("homebanner")
}
