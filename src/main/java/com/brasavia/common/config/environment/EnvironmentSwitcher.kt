/*
 * Holds the single in-memory DebugModel and resolves which backend address is current. On first
 * access, the model is loaded from its own key-value store. If that is absent, it falls back to
 * the copy inside the stored user info, then to defaults, and the settings are applied right away.
 * Callers mutate it through getModel, apply the WebView and logcat flags with applySettingsAsync,
 * and persist it with saveModel.
 */
package com.brasavia.common.config.environment

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.user.stuuser.UserInfoModel
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.KeyValueStore
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ProcessUtils

/**
 * 用户调试模块
 */
object EnvironmentSwitcher {
    private const val SP_NAME = "SP_TEST_2"
    private const val KEY_DEBUG_MODEL = "debugModel"
    private var debugModel: DebugModel

    init {
        debugModel = loadDebugModel() ?: UserInfoHelper.getDebugModel() ?: DebugModel()
        applySettingsAsync(true)
    }

    val isUseCloudControl get() = debugModel.useCloudControl

    @JvmStatic
    val isUseMinVersionCode get() = debugModel.useMinVersionCode

    @JvmStatic
    val isAddSSLParams get() = debugModel.addSSLParams

    /**
     * Saves one fresh default and keeps a separate fresh instance in memory, then reapplies the
     * settings.
     */
    fun reset() {
        saveModel(DebugModel())
        debugModel = DebugModel()
        applySettingsAsync(false)
    }

    @JvmStatic
    fun start(context: Context) {
        val intent = Intent(context, EnvironmentActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Writes the model to its own store, and also into the user info when one exists, which is the
     * second source the init fallback reads.
     */
    fun saveModel(model: DebugModel = this@EnvironmentSwitcher.debugModel) {
        saveDebugModel(model)
        val userInfoModel: UserInfoModel? = UserInfoHelper.getUserInfoModel(AppContextHolder.context)
        if (userInfoModel != null) {
            userInfoModel.debugModel = model
            UserInfoHelper.updateUserInfo(AppContextHolder.context, userInfoModel)
            logState("保存dm")
        }
    }

    fun getModel(): DebugModel {
        return debugModel
    }

    private fun saveDebugModel(debugModel: DebugModel) {
        KeyValueStore.getStore(SP_NAME).put(KEY_DEBUG_MODEL, GsonUtil.p(debugModel))
        logState("保存sp的dm")
    }

    private fun loadDebugModel() = GsonUtil.g(
        KeyValueStore.getStore(SP_NAME)
            .getString(KEY_DEBUG_MODEL), DebugModel::class.java
    )

    @JvmStatic
    val currentUrl: String
        get() = when {
            isTestUrl -> TestEnvironment.getUrl()
            isXwTestUrl -> XwTestEnvironment.getUrl()
            else -> debugModel.customUrl?.takeUnless { isServerUrl } ?: ServerEnvironment.getUrl()
        }

    /**
     * A null customUrl counts as the beta address, which the server list contains, so it resolves
     * to the server environment.
     */
    private val customUrlOrDefault: String
        get() = debugModel.customUrl ?: "https://beta.example/"

    @JvmStatic
    val isServerUrl: Boolean
        get() {
            val customUrl = customUrlOrDefault
            return ServerEnvironment.containsUrl(customUrl)
        }

    @JvmStatic
    val isTestUrl : Boolean
        get() {
            val customUrl = customUrlOrDefault
            return TestEnvironment.containsUrl(customUrl)
        }

    @JvmStatic
    val isXwTestUrl : Boolean
        get() {
            val customUrl = customUrlOrDefault
            return XwTestEnvironment.containsUrl(customUrl)
        }

    private fun logState(msg: String) {
        LogUtils.debug(
            "EnvironmentSwitcher",
            msg + " " + AppInfoUtils.getChannelName() + " model = " + debugModel.toJson()
        )
        Log.i("devlog", msg + " " + AppInfoUtils.getChannelName() + " model = " + debugModel.toJson())
    }

    private fun applyDebugSettings(isApplyOnStart: Boolean) {
        try {
            // At startup, WebView debugging is touched only when the model enables it; a later
            // apply sets it either way. Internal builds always keep both WebView debugging and
            // logcat on.
            if (!isApplyOnStart || debugModel.canDebugWebView) {
                if (ProcessUtils.isMainProcess) {
                    WebView.setWebContentsDebuggingEnabled(debugModel.canDebugWebView || AppInfoUtils.isInternalBuild())
                }
            }
            LogUtils.logcat().setLogcatEnabled(debugModel.canLogcat || AppInfoUtils.isInternalBuild())
            logState("刷新dm")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands applyDebugSettings to AppContextHolder.post instead of running it inline.
     */
    fun applySettingsAsync(isApplyOnStart: Boolean) {
        AppContextHolder.post { applyDebugSettings(isApplyOnStart) }
    }
}
