/*
 * Turns phone-state broadcasts into a LiveData stream. Each call-state change posts the string
 * "change", so observers learn that something changed but not what. The receiver is registered on
 * the application context only while at least one observer is active, and it is unregistered when
 * the last one goes inactive, following LiveData's onActive and onInactive callbacks.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.LogUtils

/**
 * @Title: PhoneStateLiveData
 * @Description: 封装一个循环接收PhoneState的LiveData
 */
object PhoneStateLiveData : LiveData<String>() {
    private val phoneStateFilter = IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED)

    private val mPhoneStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
                LogUtils.log("收到PHONE_STATE广播")
                // postValue coalesces, so several changes posted before the main thread delivers
                // them reach observers as one.
                postValue("change")
            }
        }
    }

    /**
     * 此函数在处于 onActive 状态之前被调用
     * 一般用于注册广播接收者
     */
    override fun onActive() {
        super.onActive()
        AppContextHolder.getApp().registerReceiver(mPhoneStateReceiver, phoneStateFilter)
    }

    /**
     * 当不存在任何处于活动状态的 Observer 对象时，将调用此函数
     * 可以解除广播接收者
     */
    override fun onInactive() {
        super.onInactive()
        AppContextHolder.getApp().unregisterReceiver(mPhoneStateReceiver)
    }
}
