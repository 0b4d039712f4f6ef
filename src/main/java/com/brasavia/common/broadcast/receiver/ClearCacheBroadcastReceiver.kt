/*
 * Listens for the launcher's clear-cache broadcast and wipes all cached data, unless the broadcast
 * came from this same app. The caller registers the receiver with the filter from getIntentFilter.
 * onReceive compares the sender tag in the "from" extra against this app's source, logs the result
 * with the process name, and runs clearAllCache inside Coroutine.async.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.brasavia.common.utils.CacheUtil
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.LogUtils

/**
 * Title: ClearCacheBroadcastReceiver
 *
 * Description: 监听清理缓存的广播
 */
class ClearCacheBroadcastReceiver : BroadcastReceiver() {

    private val TAG: String = "ClearCacheBroadcastReceiver"

    fun getIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction("com.brasavia.launcher.clearcache")
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action == "com.brasavia.launcher.clearcache") {
            val from = intent.getStringExtra("from")
            val isSameApp = from == AppInfoUtils.getAppSource()
            LogUtils.logTag(
                TAG,
                "${AppInfoUtils.getProcessName()} 收到清理缓存广播 from = $from isSameApp = $isSameApp"
            )
            if (!isSameApp) {
                Coroutine.async {
                    CacheUtil.instance.clearAllCache()
                }
            }
        }
    }


}
