/*
 * Reads screen size in pixels and the layout and orientation flags from the application's
 * resources on each call. isTablet and isLandscapeDevice both reduce to isPad, so a large screen
 * counts as a landscape device whatever its current orientation.
 */
package com.drabelia.mkbase.utils

import android.content.res.Configuration

/**
 * 屏幕信息
 */
object ScreenUtils {

    /**
     * A getter rather than a stored value, so each read reflects the configuration in effect at
     * that moment.
     */
    private val configuration: Configuration get() = AppContextHolder.getApp().resources.configuration

    @JvmStatic
    fun getScreenWidth(): Int = AppContextHolder.getApp().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppContextHolder.getApp().resources.displayMetrics.heightPixels

    /**
     * 平板：屏幕尺寸为 LARGE 及以上
     */
    @JvmStatic
    fun isPad(): Boolean =
        (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * Alias of isPad.
     */
    @JvmStatic
    fun isTablet(): Boolean = isPad()

    /**
     * 当前为横屏
     */
    @JvmStatic
    fun isLandscape(): Boolean = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * 设备为横屏设备（平板）
     */
    @JvmStatic
    fun isLandscapeDevice(): Boolean = isPad()
}
