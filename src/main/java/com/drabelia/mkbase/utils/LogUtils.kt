/*
 * Every level method funnels into output. output checks logOn, uses split to turn the varargs into
 * a tag and message, prints to logcat, and queues a file write when fileOn is set. One
 * single-thread executor does all file work, so writes, cleanup and upload zipping run one at a
 * time in submission order. Config's flags are volatile and shared by every caller, including the
 * instance property enabled.
 */
package com.drabelia.mkbase.utils

import android.util.Log
import com.drabelia.mkbase.oss.OssCallback
import com.drabelia.mkbase.oss.OssHelper
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * 日志工具
 *
 * 输出到 logcat；打开 log2File 后同时写入 filesDir/log/yyyy-MM-dd.log，fileLog 总是写入文件。
 * 多个参数时第一个参数为 tag，其余拼接为内容。
 */
class LogUtils private constructor() {

    /** 日志总开关 */
    var enabled: Boolean
        get() = config.logOn
        set(value) {
            // Changes the shared config, so it affects every caller, not only this instance.
            config.logOn = value
        }

    /**
     * 日志配置
     */
    class Config internal constructor() {
        @Volatile
        internal var logOn = true

        @Volatile
        internal var fileOn = false

        /**
         * These three setters change the same logOn flag; only setLog2FileSwitch touches fileOn.
         */
        fun setLogSwitch(on: Boolean): Config = apply { logOn = on }

        fun setLogEnabled(on: Boolean): Config = apply { logOn = on }

        fun setLogcatEnabled(on: Boolean): Config = apply { logOn = on }

        fun setLog2FileSwitch(on: Boolean): Config = apply { fileOn = on }
    }

    /**
     * 日志上传，以用户名为目录
     */
    class Logger internal constructor() {
        fun log(folderName: String?) = uploadLog(folderName)
    }

    companion object {
        private const val DEFAULT_TAG = "LogUtils"
        private const val KEEP_DAYS = 7

        private val config = Config()
        private val logUtils by lazy { LogUtils() }
        /**
         * A single thread keeps file appends in call order and stops two writers from interleaving
         * lines in the same file.
         */
        private val fileExecutor = Executors.newSingleThreadExecutor()

        @JvmField
        val logger = Logger()

        @JvmStatic
        fun getConfig(): Config = config

        @JvmStatic
        fun getInstance(): LogUtils = logUtils

        @JvmStatic
        fun logcat(): Config = config

        // ---------- verbose / debug ----------
        @JvmStatic
        fun verbose(vararg contents: Any?) = output(Log.VERBOSE, contents)

        @JvmStatic
        fun d(vararg contents: Any?) = output(Log.DEBUG, contents)

        @JvmStatic
        fun debug(vararg contents: Any?) = output(Log.DEBUG, contents)

        @JvmStatic
        fun dTag(vararg contents: Any?) = output(Log.DEBUG, contents)

        @JvmStatic
        fun logDebug(vararg contents: Any?) = output(Log.DEBUG, contents)

        @JvmStatic
        fun log(vararg contents: Any?) = output(Log.DEBUG, contents)

        @JvmStatic
        fun logTag(vararg contents: Any?) = output(Log.DEBUG, contents)

        @JvmStatic
        fun logWithTag(vararg contents: Any?) = output(Log.DEBUG, contents)

        @JvmStatic
        fun print(vararg contents: Any?) = output(Log.DEBUG, contents)

        @JvmStatic
        fun printTag(vararg contents: Any?) = output(Log.DEBUG, contents)

        @JvmStatic
        fun printLog(vararg contents: Any?) = output(Log.DEBUG, contents)

        // ---------- info ----------
        @JvmStatic
        fun i(vararg contents: Any?) = output(Log.INFO, contents)

        @JvmStatic
        fun info(vararg contents: Any?) = output(Log.INFO, contents)

        @JvmStatic
        fun iTag(vararg contents: Any?) = output(Log.INFO, contents)

        @JvmStatic
        fun logInfo(vararg contents: Any?) = output(Log.INFO, contents)

        @JvmStatic
        fun n(vararg contents: Any?) = output(Log.INFO, contents)

        // ---------- warn / error ----------
        @JvmStatic
        fun w(vararg contents: Any?) = output(Log.WARN, contents)

        @JvmStatic
        fun warn(vararg contents: Any?) = output(Log.WARN, contents)

        @JvmStatic
        fun e(vararg contents: Any?) = output(Log.ERROR, contents)

        @JvmStatic
        fun error(vararg contents: Any?) = output(Log.ERROR, contents)

        @JvmStatic
        fun eTag(vararg contents: Any?) = output(Log.ERROR, contents)

        /**
         * The throwable is passed as a single element, so the tag is the default one and the
         * message is the full stack trace.
         */
        @JvmStatic
        fun printError(throwable: Throwable?) = output(Log.ERROR, arrayOf(throwable))

        /**
         * 写入日志文件（同时输出到 logcat）
         */
        @JvmStatic
        fun fileLog(vararg contents: Any?) {
            output(Log.INFO, contents)
            val (tag, msg) = split(contents)
            // output has already written to the file when both flags are on, so this call writes
            // directly only in the other cases. That way fileLog reaches the file exactly once,
            // whatever the switches are.
            if (!(config.logOn && config.fileOn)) writeFile(Log.INFO, tag, msg)
        }

        /**
         * 应用启动时清理过期的日志文件
         */
        @JvmStatic
        fun onAppInit() {
            fileExecutor.execute {
                // KEEP_DAYS of 7 gives a window of 604,800,000 ms. Files last modified before the
                // cutoff are deleted, judged by modification time rather than by the date in the
                // name.
                val expire = System.currentTimeMillis() - KEEP_DAYS * 24 * 60 * 60 * 1000L
                logDir().listFiles()?.forEach { if (it.lastModified() < expire) it.delete() }
            }
        }

        /**
         * 打包日志目录上传到 OSS：log/包名/folderName/时间.zip
         */
        @JvmStatic
        fun uploadLog(folderName: String?) {
            fileExecutor.execute {
                // listFiles returns null when the directory does not exist, and orEmpty turns that
                // into the no-logs case.
                val files = logDir().listFiles()?.filter { it.isFile }.orEmpty()
                if (files.isEmpty()) {
                    w(DEFAULT_TAG, "没有可上传的日志")
                    return@execute
                }
                val app = AppContextHolder.getApp()
                val zipFile = File(app.cacheDir, "log_${System.currentTimeMillis()}.zip")
                try {
                    // Zipping runs on the file thread, so no write queued after this task can
                    // append to a log while it is being packed.
                    ZipUtil.zip(files, zipFile)
                } catch (ex: Exception) {
                    e(DEFAULT_TAG, "日志压缩失败", ex)
                    return@execute
                }
                val time = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
                // A null folderName leaves an empty path segment between the package name and the
                // time.
                val objectKey = "log/${app.packageName}/${folderName.orEmpty()}/$time.zip"
                OssHelper.uploadAsyncToDefault(objectKey, zipFile.absolutePath, object : OssCallback {
                    override fun onSuccess() {
                        // The temporary zip is deleted on both success and failure, so archives do
                        // not pile up in cacheDir.
                        zipFile.delete()
                        i(DEFAULT_TAG, "日志上传成功 $objectKey")
                        ToastUtils.show("日志上传成功")
                    }

                    override fun onFailure(msg: String) {
                        zipFile.delete()
                        e(DEFAULT_TAG, "日志上传失败 $msg")
                        ToastUtils.show("日志上传失败")
                    }

                    override fun onProgress(progress: Float) {}
                })
            }
        }

        @JvmStatic
        fun upload(folderName: String?) = uploadLog(folderName)

        @JvmStatic
        fun reportLog(folderName: String?) = uploadLog(folderName)

        private fun output(level: Int, contents: Array<out Any?>) {
            // With logOn off nothing is printed or written, even when fileOn is set.
            if (!config.logOn) return
            val (tag, msg) = split(contents)
            Log.println(level, tag, msg)
            if (config.fileOn) writeFile(level, tag, msg)
        }

        /**
         * 多于一个参数时第一个为 tag；"%s" 格式的内容按后续参数格式化
         */
        private fun split(contents: Array<out Any?>): Pair<String, String> {
            if (contents.size <= 1) {
                // With zero or one argument the tag is DEFAULT_TAG, so d("x") logs x and d() logs
                // the text null.
                return DEFAULT_TAG to toText(contents.firstOrNull())
            }
            // A null or empty first argument also falls back to DEFAULT_TAG.
            val tag = contents[0]?.toString().orEmpty().ifEmpty { DEFAULT_TAG }
            val first = contents[1]
            val rest = contents.drop(2)
            // Formatting applies only when the second argument is a String containing %s and more
            // arguments follow. So ("T", "id %s", 5) is formatted to id 5, while ("T", "id", 5)
            // gives id 5 by joining with spaces. A pattern using only %d is never formatted.
            val msg = if (first is String && rest.isNotEmpty() && first.contains("%s")) {
                try {
                    String.format(first, *rest.toTypedArray())
                } catch (e: Exception) {
                    (listOf(first) + rest).joinToString(" ") { toText(it) }
                }
            } else {
                (listOf(first) + rest).joinToString(" ") { toText(it) }
            }
            return tag to msg
        }

        /**
         * Throwables are expanded to their full stack trace, so a trailing exception argument is
         * logged in full.
         */
        private fun toText(content: Any?): String = when (content) {
            null -> "null"
            is Throwable -> Log.getStackTraceString(content)
            else -> content.toString()
        }

        private fun logDir(): File = File(AppContextHolder.getApp().filesDir, "log")

        private fun writeFile(level: Int, tag: String, msg: String) {
            // The time is captured on the calling thread, so the line's timestamp and day file
            // reflect when it was logged, not when the executor reached it.
            val now = Date()
            fileExecutor.execute {
                try {
                    val dir = logDir()
                    if (!dir.exists()) dir.mkdirs()
                    val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now)
                    val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(now)
                    // Levels outside VERBOSE to WARN, such as ASSERT, are written as E.
                    val levelName = when (level) {
                        Log.VERBOSE -> "V"
                        Log.DEBUG -> "D"
                        Log.INFO -> "I"
                        Log.WARN -> "W"
                        else -> "E"
                    }
                    // FileWriter in append mode adds to the day's file and creates it if needed.
                    FileWriter(File(dir, "$day.log"), true).use {
                        it.write("$time $levelName/$tag: $msg\n")
                    }
                } catch (e: Exception) {
                    // Failures go straight to Log.e rather than through output, which could queue
                    // another file write.
                    Log.e(DEFAULT_TAG, "写日志文件失败", e)
                }
            }
        }
    }
}
