/*
 * Forwards each connectivity-change broadcast to one listener as a connected flag from
 * NetworkUtils; other actions and a null intent are ignored.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.brasavia.common.utils.NetworkUtils

/**
 * Title: NetBroadcastReceiver
 *
 * Description: 监听网络连接变化。注册时系统会立即投递一次当前状态。
 */
class NetBroadcastReceiver : BroadcastReceiver() {

    private var stateListener: NetStateListener? = null

    /**
     * setListener and setNetStateListener write the same field, so the last call wins and null
     * stops callbacks.
     */
    fun setListener(listener: NetStateListener?) {
        stateListener = listener
    }

    fun setNetStateListener(listener: NetStateListener?) {
        stateListener = listener
    }

    fun getIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
    }

    /**
     * Gives the same filter as getIntentFilter, as a new instance on each call.
     */
    fun buildIntentFilter(): IntentFilter = getIntentFilter()

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            stateListener?.onNetStateChanged(NetworkUtils.isConnected(context))
        }
    }

    /**
     * 网络状态回调。实现方只重写其中一个：onLoginStateChanged 是同一回调的另一个名字
     * （首页用它在联网后刷新并自动登录）。
     */
    interface NetStateListener {
        /**
         * By default this forwards to onLoginStateChanged, so overriding either method receives
         * the flag; overriding this one bypasses the other.
         */
        fun onNetStateChanged(isConnected: Boolean) {
            onLoginStateChanged(isConnected)
        }

        fun onLoginStateChanged(isLogin: Boolean) {}
    }
}
