/*
 * Broadcasts the message string on the default EventBus for any String subscriber.
 */
package com.brasavia.browser.model

import org.greenrobot.eventbus.EventBus

/**
 * 浏览器页面关闭时通知其它页面刷新
 */
object MKBrowserHelper {

    /**
     * 以字符串事件发出，订阅 String 的页面收到后自行刷新
     */
    @JvmStatic
    fun notifyRefresh(message: String) {
        EventBus.getDefault().post(message)
    }
}
