/*
 * Draws a warm, translucent overlay over every activity while eye protection is on. The on/off
 * flag lives in a KeyValueStore, so it survives restarts. register() hooks activity lifecycle
 * callbacks. Each created activity is tracked until destroyed, and gets the stored state applied
 * on every resume. turnOnEye and turnOffEye save the flag and immediately add or remove the
 * overlay on each tracked activity. Activities created before register() are not tracked.
 */
package com.brasavia.common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.KeyValueStore

/**
 * 护眼模式：开启后在每个界面的最上层盖一层不拦截触摸的暖色半透明滤镜。
 * 开关状态保存在本地，register() 之后新打开的界面按保存的状态处理。
 */
object EyeUtils {

    private const val KEY_EYE_ENABLED = "eyeProtectEnabled"
    private const val FILTER_TAG = "eyeProtectFilter"

    // 琥珀色，约 20% 不透明
    private const val FILTER_COLOR = 0x33FF9900

    /**
     * Holds activities between onCreate and onDestroy so a toggle can reach all of them at once;
     * it stays empty until register() runs.
     */
    private val activities = mutableListOf<Activity>()
    private var registered = false

    /**
     * Looked up on every call instead of being cached.
     */
    private fun store() = KeyValueStore.getInstance("PPT_ASSISTANT")

    @JvmStatic
    fun isEyeEnabled(): Boolean {
        // Reads false until turnOnEye has been called.
        return store().getBoolean(KEY_EYE_ENABLED, false)
    }

    @JvmStatic
    fun turnOnEye() {
        store().put(KEY_EYE_ENABLED, true)
        // Only affects tracked activities; any activity not in the list picks up the new state on
        // its next resume, if callbacks are registered.
        activities.forEach { applyFilter(it, true) }
    }

    @JvmStatic
    fun turnOffEye() {
        store().put(KEY_EYE_ENABLED, false)
        activities.forEach { applyFilter(it, false) }
    }

    /**
     * 监听界面的创建与销毁，给每个界面按当前开关加上或去掉滤镜。重复调用只注册一次。
     */
    fun register() {
        if (registered) {
            return
        }
        registered = true
        // Registered on the application context, so the callbacks see every activity for the life
        // of the process.
        AppContextHolder.getApp().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // No overlay here: the decor view may not exist yet at creation, so the filter is
                // applied on resume instead.
                activities.add(activity)
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                // Reapplies on every resume, so an activity whose decor was missing earlier, or
                // that missed a toggle, catches up with the stored flag.
                applyFilter(activity, isEyeEnabled())
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }
        })
    }

    private fun applyFilter(activity: Activity, enabled: Boolean) {
        // peekDecorView returns null while the window has no decor yet; then this returns without
        // changing anything.
        val decor = activity.window?.peekDecorView() as? ViewGroup ?: return
        // The tag lookup makes repeated calls harmless: enabling twice still leaves one overlay,
        // and disabling without one does nothing.
        val filter = decor.findViewWithTag<View>(FILTER_TAG)
        if (enabled && filter == null) {
            // 默认不可点击，触摸会落到下面的内容上
            val view = View(activity)
            view.tag = FILTER_TAG
            view.setBackgroundColor(FILTER_COLOR)
            view.isFocusable = false
            // Added as the decor's last child, so it draws above the existing content and covers
            // the full window.
            decor.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        } else if (!enabled && filter != null) {
            decor.removeView(filter)
        }
    }
}
