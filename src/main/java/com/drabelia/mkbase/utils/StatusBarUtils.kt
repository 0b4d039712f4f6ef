/*
 * Gives an activity a white status bar with dark icons.
 */
package com.drabelia.mkbase.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarUtils {

    /**
     * 白色状态栏、深色图标
     */
    @JvmStatic
    fun apply(activity: Activity) {
        // Without a window the call does nothing.
        val window = activity.window ?: return
        // Translucent status is cleared and system bar background drawing is enabled so that
        // statusBarColor is applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE
        // OR keeps the existing system UI flags while adding the light status bar flag.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
