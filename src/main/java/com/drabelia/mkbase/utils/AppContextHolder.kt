/*
 * Gives every utility one shared Application and a main-thread Handler. init stores the
 * Application. Until then, getApp falls back to ActivityThread.currentApplication through
 * reflection and caches the result, and every other getter resolves through getApp. post,
 * postDelayed, removeCallbacks and the off-main path of runOnMain all use one lazily created
 * main-looper Handler.
 */
package com.drabelia.mkbase.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * 全局 Application 持有者
 *
 * UtilsInitializer.init(app) 设置 Application；在此之前读取时从 ActivityThread 取当前 Application。
 */
object AppContextHolder {

    private var application: Application? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun getApp(): Application = application ?: currentApplication().also { application = it }

    @JvmStatic
    fun getApplication(): Application = getApp()

    @JvmStatic
    fun getContext(): Context = getApp()

    @JvmStatic
    fun getAppContext(): Context = getApp().applicationContext

    @JvmStatic
    fun get(): Context = getApp()

    val app: Application
        @JvmName("app") get() = getApp()

    val context: Context
        @JvmName("context") get() = getApp()

    val appContext: Context
        @JvmName("appContext") get() = getAppContext()

    /**
     * 在主线程执行，当前已是主线程时立即执行
     */
    @JvmStatic
    fun runOnMain(runnable: Runnable) {
        // On the main thread the runnable runs synchronously before this returns. From any other
        // thread it is queued, so ordering differs between the two cases.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    @JvmStatic
    fun runOnUi(runnable: Runnable) = runOnMain(runnable)

    @JvmStatic
    fun post(runnable: Runnable) {
        // Always queues, even on the main thread, so the runnable runs after the current message
        // finishes.
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        // Removes only pending posts of this same Runnable instance.
        mainHandler.removeCallbacks(runnable)
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun currentApplication(): Application {
        val activityThread = Class.forName("android.app.ActivityThread")
        val app = activityThread.getMethod("currentApplication").invoke(null) as Application?
        return app ?: throw IllegalStateException("UtilsInitializer.init(app) has not been called")
    }
}
