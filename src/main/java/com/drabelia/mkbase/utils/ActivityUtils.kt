/*
 * Tracks the app's Activities through lifecycle callbacks that register installs. activityList
 * holds them in creation order, with the most recently resumed one moved to the end. startedCount
 * counts started ones so that AppInfoUtils.isAppForeground can read it. Lookups scan the list from
 * its end and skip finishing or destroyed entries, and the finish helpers walk reversed copies of
 * it. Nothing is tracked until register has been called with the Application.
 */
package com.drabelia.mkbase.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import java.util.LinkedList

/**
 * Activity 栈管理，由 UtilsInitializer 注册的生命周期回调维护
 */
object ActivityUtils {

    /** 按创建顺序保存，最后一个为栈顶 */
    private val activityList = LinkedList<Activity>()

    /** 处于 started 状态的 Activity 数量，大于 0 表示应用在前台 */
    internal var startedCount = 0
        private set

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Removing first keeps each Activity in the list at most once, even if creation is
            // reported twice for the same instance.
            activityList.remove(activity)
            activityList.addLast(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
        }

        override fun onActivityResumed(activity: Activity) {
            // 回到前台的页面移到栈顶
            if (activityList.peekLast() !== activity) {
                activityList.remove(activity)
                activityList.addLast(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            // The guard keeps the count from going negative. That can happen when callbacks were
            // registered after an Activity had already started, so its stop arrives without a
            // matching start.
            if (startedCount > 0) startedCount--
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            activityList.remove(activity)
        }
    }

    private var registeredApp: Application? = null

    /**
     * Calling again with the same Application does nothing. A different Application takes over the
     * single callbacks object, so events are never counted twice.
     */
    internal fun register(app: Application) {
        if (registeredApp === app) return
        registeredApp?.unregisterActivityLifecycleCallbacks(callbacks)
        app.registerActivityLifecycleCallbacks(callbacks)
        registeredApp = app
    }

    /**
     * 栈顶未销毁的 Activity，没有时返回 null
     */
    @JvmStatic
    fun getTopActivity(): Activity? {
        val iterator = activityList.descendingIterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            // An Activity that called finish stays in the list until it is destroyed, so it is
            // skipped here rather than returned.
            if (!activity.isFinishing && !activity.isDestroyed) return activity
        }
        return null
    }

    @JvmStatic
    fun isActivityExistsInStack(clz: Class<out Activity>): Boolean {
        // Matching uses the exact runtime class, so a subclass of clz does not count.
        return activityList.any { it.javaClass == clz && !it.isFinishing }
    }

    @JvmStatic
    fun finish(activity: Activity?, isLoadAnim: Boolean) = finishActivity(activity, isLoadAnim)

    @JvmStatic
    fun finishActivity(activity: Activity?, isLoadAnim: Boolean) {
        if (activity == null || activity.isFinishing) return
        activity.finish()
        // Passing 0, 0 right after finish suppresses the exit transition.
        if (!isLoadAnim) activity.overridePendingTransition(0, 0)
    }

    @JvmStatic
    fun finishActivity(context: Context?, isLoadAnim: Boolean) {
        finishActivity(context as? Activity, isLoadAnim)
    }

    @JvmStatic
    fun finishAllActivities() {
        // 从栈顶开始关闭
        for (activity in activityList.reversed()) {
            // reversed() iterates a new list, so removals made by onActivityDestroyed cannot
            // disturb this loop.
            if (!activity.isFinishing) activity.finish()
        }
    }

    /**
     * 关闭除 clz 之外的所有 Activity
     */
    @JvmStatic
    fun finishOtherActivities(clz: Class<out Activity>, isLoadAnim: Boolean) {
        for (activity in activityList.reversed()) {
            // Every instance of clz survives, not just one. finishActivity skips any Activity that
            // is already finishing.
            if (activity.javaClass != clz) finishActivity(activity, isLoadAnim)
        }
    }

    @JvmStatic
    fun setKeepScreenOn(activity: Activity?, keepOn: Boolean) {
        val window = activity?.window ?: return
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    @JvmStatic
    fun isIntentAvailable(intent: Intent): Boolean {
        return AppContextHolder.getApp().packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
    }

    /**
     * 按包名和类名启动 Activity，从栈顶 Activity 启动，没有时用 Application 加 NEW_TASK 启动
     */
    @JvmStatic
    fun startActivityByName(pkg: String, cls: String) {
        val intent = Intent().setComponent(ComponentName(pkg, cls))
        val top = getTopActivity()
        if (top != null) {
            top.startActivity(intent)
        } else {
            // Starting from the Application context rather than from an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.getApp().startActivity(intent)
        }
    }
}
