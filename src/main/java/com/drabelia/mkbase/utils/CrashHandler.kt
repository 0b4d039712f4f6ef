/*
 * Installs itself as the JVM-wide default uncaught-exception handler. It writes each crash to the
 * log file through LogUtils.fileLog, then passes the exception to whichever handler was installed
 * before init.
 */
package com.drabelia.mkbase.utils

/**
 * 未捕获异常处理：写入日志文件后交给系统默认处理
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun init() {
        // Returning early stops a second init from saving this handler as its own predecessor,
        // which would make it call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() === this) return
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        LogUtils.fileLog("CrashHandler", "thread = ${thread.name}", throwable)
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        private val crashHandler by lazy { CrashHandler() }

        @JvmStatic
        fun getInstance(): CrashHandler = crashHandler
    }
}
