/*
 * A BroadcastReceiver that calls its listener's onFinish when either of two login actions arrives.
 * intentFilter builds the matching filter for registering it. The listener stays referenced until
 * setListener replaces it, for example with null.
 */
package com.brasavia.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * 接收其他应用（桌面、统一登录）发出的登录广播，通知登录页关闭。
 */
class LoginReceiver : BroadcastReceiver() {

    interface Listener {
        /** 已在其他应用登录，关闭登录页 */
        fun onFinish()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action is ignored.
        when (intent?.action) {
            ACTION_LOGIN, ACTION_TEACHER_LOGIN -> listener?.onFinish()
        }
    }

    companion object {
        private const val ACTION_LOGIN = "com.brasavia.login"
        private const val ACTION_TEACHER_LOGIN = "com.brasavia.launcher.teacher.login"

        /**
         * JvmStatic lets Java callers write LoginReceiver.intentFilter() directly.
         */
        @JvmStatic
        fun intentFilter(): IntentFilter = IntentFilter().apply {
            addAction(ACTION_LOGIN)
            addAction(ACTION_TEACHER_LOGIN)
        }
    }
}
