/*
 * Exposes the Application held by AppContextHolder under a shorter name.
 */
package com.drabelia.mkbase.utils

import android.app.Application

object Utils {

    @JvmStatic
    fun getApp(): Application = AppContextHolder.getApp()
}
