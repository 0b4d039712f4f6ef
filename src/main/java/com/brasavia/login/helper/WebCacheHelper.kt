/*
 * Clears the WebView cache and then the AgentWeb disk cache inside Coroutine.async; the optional
 * runnable runs only from onSuccess, after both have finished.
 */
package com.brasavia.login.helper

import com.brasavia.common.utils.CacheUtil
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.utils.AppContextHolder

object WebCacheHelper {
    @JvmStatic
    fun clearAllWebCache(runnable: Runnable?) {
        Coroutine.async {
            CacheUtil.clearWebViewCache()
            // 清理AgentWeb缓存
            com.just.agentweb.AgentWebConfig.clearDiskCache(AppContextHolder.appContext)
        }.onSuccess { runnable?.run() }
    }
}
