package com.drabelia.mkbase.receiverlivedata

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import androidx.lifecycle.LiveData
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * wifi监听
 */
object WiFiStateLiveData : LiveData<Boolean>() {
    private val wifiManager =
        AppContextHolder.getApp().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivityManager =
        AppContextHolder.getApp().applicationContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifiReceiver = WifiReceiver()
    private val intentFilter: IntentFilter = IntentFilter().apply {
        addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
        addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
    }

    /**
     * Treats null, the "<unknown ssid>" placeholder and "0x" as having no readable name, so
     * getSsid falls back to other sources for them.
     */
    private fun isInvalidSsid(ssid: String?): Boolean {
        return ssid == null || ssid == "<unknown ssid>" || ssid == "0x"
    }

    /**
     * 获取连接上的wifi名字
     */
    fun getSsid(): String {
        // Tries three sources in order and returns the first usable one: the current connection
        // info, the Wi-Fi network's extraInfo, then the saved configuration whose networkId
        // matches. If none gives a name, it returns "未连接网络".
        val wifiInfo = wifiManager.connectionInfo
        if (wifiInfo == null) return "未连接网络"
        // Strips every double quote, so the reported "\"Home\"" becomes Home.
        var ssid = wifiInfo.ssid.replace("\"", "")
        if (isInvalidSsid(ssid)) {
            val activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                ?: return "未连接网络"
            val extraInfo = activeNetworkInfo.extraInfo
            if (!extraInfo.isNullOrEmpty()) {
                var cleaned = extraInfo
                // Removes at most one quote from each end, so "\"Cafe\"" becomes Cafe. Quotes
                // inside the name are kept, unlike the replace above.
                if (cleaned.startsWith("\"")) cleaned = cleaned.substring(1)
                if (cleaned.endsWith("\"")) cleaned = cleaned.substring(0, cleaned.length - 1)
                return cleaned
            }
            // configuredNetworks can be null, in which case find is skipped and the final check
            // decides.
            val configuredNetworks = wifiManager.configuredNetworks
            val matchedConfiguration = configuredNetworks?.find {
                it.networkId == wifiInfo.networkId
            }
            if (matchedConfiguration != null) {
                return matchedConfiguration.SSID.replace("\"", "")
            }
        }
        // When the first source was already valid, the fallbacks are skipped and the stripped ssid
        // is returned here.
        return if (isInvalidSsid(ssid)) "未连接网络" else ssid
    }

    fun getWifiState(): Int {
        return wifiManager.wifiState
    }

    /**
     * Converts the numeric state to a readable name for the receiver's log line. Any value outside
     * the four known ones is logged as WIFI_STATE_UNKNOWN.
     */
    fun getWifiStateName() = when (getWifiState()) {
        WifiManager.WIFI_STATE_DISABLING -> "WIFI_STATE_DISABLING"
        WifiManager.WIFI_STATE_DISABLED -> "WIFI_STATE_DISABLED"
        WifiManager.WIFI_STATE_ENABLING -> "WIFI_STATE_ENABLING"
        WifiManager.WIFI_STATE_ENABLED -> "WIFI_STATE_ENABLED"
        else -> "WIFI_STATE_UNKNOWN"
    }

    fun getConnectionState(): NetworkInfo.State? {
        // Returns null when no Wi-Fi NetworkInfo is available; updateWifiState then treats that as
        // not connected.
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return networkInfo?.state
    }

    /**
     *  打开设置页面，设置wifi
     */
    fun openWifiSettings(context: Context): Boolean {
        var openSuccess = true
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.putExtra("extra_prefs_show_button_bar", true)
        intent.putExtra("extra_prefs_set_next_text", "完成")
        intent.putExtra("extra_prefs_set_back_text", "")
        intent.putExtra("wifi_enable_next_on_connect", true)
        // Any exception from starting the activity, for example when nothing can handle the
        // intent, is logged and reported as a false return rather than thrown.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.log("wifi设置界面跳转失败")
            openSuccess = false
        }
        return openSuccess
    }

    fun isWifiEnabled(): Boolean {
        return wifiManager.isWifiEnabled
    }

    override fun onActive() {
        super.onActive()
        // LiveData calls this when it gets its first active observer and onInactive when the last
        // one leaves. The receiver is therefore registered only while someone is observing.
        AppContextHolder.getApp().registerReceiver(wifiReceiver, intentFilter)
    }

    override fun onInactive() {
        super.onInactive()
        AppContextHolder.getApp().unregisterReceiver(wifiReceiver)
    }

    private class WifiReceiver : BroadcastReceiver() {
        /**
         * Holds the running retry loop so that a new broadcast can cancel it before starting
         * another.
         */
        private var job: Job? = null
        /**
         * MainScope runs the retry loop on the main thread, so each recheck's system-service calls
         * happen there too.
         */
        private val scope = MainScope()
        /**
         * Waits before each recheck: 500, 1000, 2000, 3000 ms, about 6.5 s in total. If Wi-Fi is
         * still enabled but not connected after the last check, false is posted.
         */
        private val retryDelays = longArrayOf(500, 1000, 2000, 3000)

        /**
         * 刷新wifi状态，返回true时不再重试
         */
        private fun updateWifiState(): Boolean {
            // Returns true only once the outcome is settled: Wi-Fi disabled posts false, and
            // connected posts true. If Wi-Fi is enabled but not yet connected, nothing is posted
            // and false is returned, so the loop tries again.
            val wifiName = getSsid()
            LogUtils.debug("WifiUtils", "wifiname = $wifiName, wifistate = ${getWifiStateName()}, connectstate = ${getConnectionState()?.name}")
            if (!isWifiEnabled()) {
                LogUtils.info("WifiUtils", "wifi 不可用")
                postValue(false)
                return true
            }
            if (getConnectionState() == NetworkInfo.State.CONNECTED) {
                LogUtils.info("WifiUtils", String.format("wifi 改变: %s", wifiName))
                postValue(true)
                return true
            }
            return false
        }

        private fun startRetry() {
            // A burst of broadcasts collapses into one loop, and each new broadcast restarts the
            // schedule from the 500 ms step.
            job?.cancel()
            job = scope.launch {
                try {
                    for (delayTime in retryDelays) {
                        delay(delayTime)
                        if (updateWifiState()) {
                            return@launch
                        }
                    }
                    postValue(false)
                } catch (e: Exception) {
                    LogUtils.error("WifiUtils", "error = ${e.message}")
                }
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            // The intent's action is not examined; every subscribed broadcast triggers the same
            // recheck.
            LogUtils.debug("WifiUtils", "收到wifi状态变化信息")
            startRetry()
        }
    }

}
