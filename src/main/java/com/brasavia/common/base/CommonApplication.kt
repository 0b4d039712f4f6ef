/*
 * Base application class that splits startup into module setup supplied by subclasses and setup
 * shared by all of them. When initOnCreate is true, onCreate runs initModules before
 * super.onCreate and initialize after it. When it is false, onCreate only records the flag in
 * AppSession and runs neither. initialize turns on logging, registers the logout and clear-cache
 * receivers, logs out the student session, installs error handling and applies the default
 * loading-view color.
 */
package com.brasavia.common.base

import android.content.Context
import androidx.multidex.MultiDexApplication
import app.user.session.AppSession
import com.brasavia.common.broadcast.receiver.ClearCacheBroadcastReceiver
import com.brasavia.common.broadcast.receiver.LogoutBroadcastReceiver
import com.brasavia.common.config.Flags
import com.brasavia.common.config.ThemeColors
import app.user.session.UserSession
import com.brasavia.common.utils.AppUtils
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.CrashHandler
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.view.CommonLoadView
import io.reactivex.plugins.RxJavaPlugins

abstract class CommonApplication(private val initOnCreate: Boolean = true) : MultiDexApplication() {

    protected abstract fun initBusinessModules()

    protected abstract fun initThirdPartyModules()

    fun initModules() {
        initBusinessModules()
        initThirdPartyModules()
    }

    override fun onCreate() {
        AppSession.setInitOnCreate(initOnCreate)
        if (initOnCreate) {
            initModules()
        }
        super.onCreate()
        if (initOnCreate) {
            initialize()
        }
    }

    fun initialize() {
        // Logging is switched on only when the device is not flagged as a pad and no mode switch
        // is pending.
        if (!Flags.PadFlags.isPad && !Flags.ModeSwitch.isPending) {
            LogUtils.getConfig().setLogSwitch(true)
        }

        com.coorchice.library.c.a.a = false
        registerReceivers(this)

        UserSession.logoutStudent(this)
        initRxErrorHandler()
        //全局默认加载View的颜色
        CommonLoadView.setDefaultTipColor(ThemeColors.getPrimaryColor())
        AppUtils.logDeviceInfo()

        LogUtils.onAppInit()
    }

    /**
     * 初始化Rx的异常处理
     */
    private fun initRxErrorHandler() {
        // In release builds only, a crash handler is installed, and RxJava errors that reach the
        // global handler are logged instead of going to the thread's uncaught-exception handler.
        if (!AppInfoUtils.isAppDebug()) {
            CrashHandler.getInstance().init()
            RxJavaPlugins.setErrorHandler { throwable ->
                LogUtils.printError(throwable)
            }
        }
    }

    companion object {

        /**
         * Kept in the companion so it can run with any Context, and each receiver supplies its own
         * IntentFilter.
         */
        fun registerReceivers(context: Context) {
            LogoutBroadcastReceiver().let {
                context.registerReceiver(it, it.getIntentFilter())
            }

            ClearCacheBroadcastReceiver().let {
                context.registerReceiver(it, it.getIntentFilter())
            }
        }
    }
}
