/*
 * Broadcast receiver for phone call-state changes that runs a stored callback on each change. The
 * callback starts as a no-op, and other actions, including a null intent, are ignored.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import com.drabelia.mkbase.utils.LogUtils

class PhoneStateReceiver : BroadcastReceiver() {
    companion object {
        private val phoneStateFilter =
            IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
    }

    private var callback: () -> Unit = {}

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) return
        LogUtils.log("收到PHONE_STATE广播")
        callback()
    }


}
