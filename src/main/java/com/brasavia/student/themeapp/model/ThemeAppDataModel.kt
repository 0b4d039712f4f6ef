/*
 * Holds the display flags and banner image names carried by theme apps and cloud category apps.
 */
package com.brasavia.student.themeapp.model

/**
 * 主题应用的配置：是否禁止打开、网页的打开方式、轮播图
 */
class ThemeAppDataModel {
    //禁止打开
    var openForbidden: Boolean = false

    //使用腾讯X5内核打开
    var isOpenTencentX5: Boolean = false

    //网页标题，为空时用应用名
    var title: String = ""
    var hiddenNav: Boolean = false
    var showWebViewTool: Boolean = false
    var showWebViewToolIds: String = ""
    var hiddenWebViewToolTitle: Boolean = false
    /**
     * This is the only flag here that defaults to true; the others default to false.
     */
    var showWebTitle: Boolean = true

    //轮播图，Local 为 mipmap 名
    var bannerBgCloud: String = ""
    var padBannerBgCloud: String = ""
    var bannerBgLocal: String = ""
    var padBannerBgLocal: String = ""
}
