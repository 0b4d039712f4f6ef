/*
 * Compares the current process name with the application's package name to decide whether this is
 * the main process.
 */
package com.drabelia.mkbase.utils

object ProcessUtils {

    /**
     * 当前进程是否为主进程（进程名等于包名）
     */
    @JvmStatic
    val isMainProcess: Boolean
        get() = AppInfoUtils.getProcessName() == AppContextHolder.getApp().packageName
}
