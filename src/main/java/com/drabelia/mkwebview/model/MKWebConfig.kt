/*
 * Holds the settings for one web view screen as mutable fields, most of them flags with fixed
 * defaults. The productId default is read from AppSession once, when the object is built. Both
 * helpers test membership in a comma-separated list by wrapping the list and the value in commas,
 * so only whole entries match.
 */
package com.drabelia.mkwebview.model

import app.user.session.AppSession

/**
 * <pre>
 *     desc   : webview配置参数
 * </pre>
 */
class MKWebConfig(
    var showNav: Boolean = false,
    var title: String = "",// 动态设置标题
    var url: String = ""
) {
    var showWebTitle: Boolean = true// 动态设置标题
    //以逗号分隔，包含就能展示，为空时全部展示
    var showWebViewToolIds: String = ""
    var replaceUserParameter: Boolean = true
    var supportDownload: Boolean = true//下载
    var showWebViewTool: Boolean = false//通用web显示右上角菜单
    var productId: String = if (AppSession.hasProductId()) AppSession.productId() else ""
    var hiddenWebViewToolTitle: Boolean = false//去掉右上角按钮的title
    var backAlwaysClose: Boolean = false//返回关闭
    var finishAlter: Boolean = false//关闭提醒
    var portrait: Boolean = false//强制竖屏
    var landscape: Boolean = false//强制横屏
    var supportRotation: Boolean = false//支持activity设置横竖屏
    var hiddenWindowsBar: Boolean = false//隐藏android 底部安全区域 windows 底部bar
    var supportLongClick: Boolean = false//支持长按
    var add17external: Boolean = false
    var openTencentX5: Boolean = false//调用X5内核
    var isYiqikaoyue: Boolean = false
    var forbiddenExtraProtocol: String = "bdashighdown://"//不允许使用
    fun isForbiddenProtocol(protocol: String): Boolean = ("," + forbiddenExtraProtocol + ",").contains(
        (",$protocol,")
    )

    /**
     * Example: ids "1,12" becomes ",1,12,", which contains ",12," but not ",2,". An empty list
     * matches every id.
     */
    fun containsIds(id: Int): Boolean =
        showWebViewToolIds.isEmpty() || ("," + showWebViewToolIds + ",").contains(("," + id + ","))
}
