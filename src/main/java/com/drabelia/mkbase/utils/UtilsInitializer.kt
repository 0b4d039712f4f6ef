/*
 * Stores the Application first and then registers activity tracking through ActivityUtils; call it
 * before other utilities read the app.
 */
package com.drabelia.mkbase.utils

import android.app.Application

/**
 * 工具类初始化：保存 Application，并注册 Activity 生命周期回调
 */
object UtilsInitializer {

    @JvmStatic
    fun init(app: Application) {
        AppContextHolder.init(app)
        ActivityUtils.register(app)
    }
}
