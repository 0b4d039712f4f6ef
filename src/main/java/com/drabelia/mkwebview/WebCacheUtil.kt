/*
 * Wipes WebView storage on the IO dispatcher. It deletes the two WebView databases, then the app's
 * webview and x5webview directories and its internal and external cache directories.
 */
package com.drabelia.mkwebview

import android.content.Context
import android.os.Environment
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object WebCacheUtil {

    // 删除某个 WebView 数据库
    private fun deleteWebViewDatabases() {
        // Both database deletions are skipped when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            //删除应用数据库中webview.db, webviewCache.db
            AppContextHolder.app.deleteDatabase("webview.db")
            AppContextHolder.app.deleteDatabase("webviewCache.db")
        }
    }

    private fun externalCacheDir(context: Context): File? {
        // Returns null when storage is unmounted, so the caller's filterNotNull drops this entry.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.externalCacheDir
        } else {
            null
        }
    }

    private fun cacheDir(context: Context): File {
        return context.cacheDir
    }

    private fun webViewDir(context: Context): File {
        // getDir creates the directory when it is absent, so this always yields a File.
        return context.getDir("webview", Context.MODE_PRIVATE)
    }

    private fun x5WebViewDir(context: Context): File {
        return context.getDir("x5webview", Context.MODE_PRIVATE)
    }

    /**
     * 清除应用 WebView 数据缓存信息
     */
    suspend fun clearWebViewCache() = withContext(Dispatchers.IO) {
        deleteWebViewDatabases()
        val context = AppContextHolder.app
        val requireClearFloderList = listOf(
            webViewDir(context),
            x5WebViewDir(context),
            cacheDir(context),
            externalCacheDir(context),
        )
        // Only a null external cache dir is dropped; the other three are always passed to
        // FileUtils.delete.
        requireClearFloderList.filterNotNull().forEach {
            FileUtils.delete(it)
        }
    }

}
