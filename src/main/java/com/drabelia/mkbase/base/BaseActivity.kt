/*
 * Sets up the window before showing a layout. It applies an optional theme before super.onCreate,
 * clears translucent bars, optionally goes full screen, hides the soft keyboard and keeps content
 * out of the display cutout. It then sets the layout and calls initViews, and only after that
 * applies ImmersionBar, which is skipped in full screen or when the immersive flag is off.
 * Subclasses pick these settings through constructor arguments or by overriding the open
 * properties.
 */
package com.drabelia.mkbase.base

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.R
import com.drabelia.mkbase.ext.getBoolean2
import com.drabelia.mkbase.utils.LogUtils
import com.weikaiyun.fragmentation.SupportActivity

/**
 * 通用封装Activity
 *
 * [layoutResId] 预设的布局ID
 * [fullScreen] 是否全屏
 * [keepScreenOn] 是否保持亮屏
 * [immersiveStatusBar] 是否使用沉浸式状态栏
 */
abstract class BaseActivity(
    private val layoutResId: Int = 0,
    private val fullScreen: Boolean = false,
    private val keepScreenOn: Boolean = false,
    private val immersiveStatusBar: Boolean = true
) : SupportActivity() {

    protected open val isFullScreen: Boolean get() = fullScreen
    protected open val isImmersiveStatusBar: Boolean get() = immersiveStatusBar

    /**
     * 设置主题id
     * 默认隐藏软键盘
     * 不使用刘海区域
     * 如果不是全屏模式就启用沉浸式状态栏
     *
     * [savedInstanceState] 保存状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it is in place when the window and its
        // views are created.
        if (activityThemeResId != 0) {
            setTheme(activityThemeResId)
        }
        super.onCreate(savedInstanceState)
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        if (isFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            window.attributes = lp
        }
        // Exceptions from inflation or initViews are logged and then rethrown, so activity
        // creation fails.
        try {
            // A non-zero constructor layout wins over the overridable layoutId; if both are 0, no
            // content view is set but initViews still runs.
            val layoutRes = if (layoutResId != 0) layoutResId else layoutId
            if (layoutRes != 0) {
                setContentView(layoutRes)
            }
            initViews()
            if (keepScreenOn) {
                this.window.decorView.findViewById<View>(android.R.id.content).keepScreenOn = true
            }
        } catch (e: Exception) {
            LogUtils.e("BaseActivity", e)
            e.printStackTrace()
            throw e
        }
        // Both flags are read through the overridable properties, so a subclass can turn the
        // status bar styling off without changing its constructor arguments.
        if (!isFullScreen && isImmersiveStatusBar) {
            ImmersionBar.with(this).apply {
                statusBarDarkFont(getBoolean2(R.bool.myStatusBarDarkFont))
                fitsSystemWindows(true)
                statusBarColor(R.color.myStatusBarColor)
                autoDarkModeEnable(true)
                init()
            }
        }
    }

    protected open val layoutId: Int get() = 0

    protected abstract fun initViews()

    protected open val activityThemeResId: Int get() = 0


}
