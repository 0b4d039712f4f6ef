/*
 * Measures and empties the app's internal and external cache directories, and wipes the WebView
 * databases and private WebView directories. Each call looks up the application context through
 * AppContextHolder again, so nothing is held between calls.
 */
package com.brasavia.common.utils

import android.content.Context
import com.drabelia.mkbase.utils.AppContextHolder
import java.io.File

/**
 * 应用缓存：统计和清理 cache 目录（内部 cacheDir 与外部 externalCacheDir），以及 WebView 的数据。
 * 都是文件操作，调用方放在子线程执行。
 */
object CacheUtil {

    /**
     * Lets Java callers write CacheUtil.getInstance(), which returns this same object.
     */
    @JvmStatic
    val instance: CacheUtil
        get() = this

    private fun cacheDirs(): List<File> {
        val context = AppContextHolder.getApp()
        // externalCacheDir is null when external storage is unavailable; listOfNotNull drops it,
        // so only the internal directory is counted or cleared.
        return listOfNotNull(context.cacheDir, context.externalCacheDir)
    }

    /**
     * 缓存总大小（字节）
     */
    @JvmStatic
    fun getTotalCacheSize(): Long {
        // Walks every nested level and adds file lengths only, so directories add nothing: files
        // of 100 and 50 bytes in a subfolder total 150.
        return cacheDirs().sumOf { dir ->
            dir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
        }
    }

    /**
     * 清空缓存目录，目录本身保留
     */
    @JvmStatic
    fun clearAllCache() {
        cacheDirs().forEach { deleteContents(it) }
    }

    /**
     * 清除 WebView 的数据库和数据目录
     */
    @JvmStatic
    fun clearWebViewCache() {
        val context = AppContextHolder.getApp()
        context.deleteDatabase("webview.db")
        context.deleteDatabase("webviewCache.db")
        // getDir creates the directory when it is missing, so this may leave an empty directory
        // behind.
        deleteContents(context.getDir("webview", Context.MODE_PRIVATE))
        deleteContents(context.getDir("x5webview", Context.MODE_PRIVATE))
    }

    private fun deleteContents(dir: File) {
        // listFiles returns null for a missing or unreadable directory, and then nothing is
        // deleted; only the children are removed, never dir itself.
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
