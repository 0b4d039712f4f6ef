/*
 * Supplies the browser page for each web engine and launches browser activities from a config. The
 * system-engine page comes from the overridable createFragment, while the X5 engine always gets
 * MKX5BrowserFragment. start fills an MKWebConfig through the caller's block, settles its url and
 * sends the config as JSON under the "config" extra.
 */
package com.brasavia.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.mkwebview.MKWebViewFragment
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.replaceUserParameter
import com.drabelia.mkwebview.x5webview.MKX5WebViewFragment

/**
 * 应用内浏览器：在通用网页容器上加入扫码、拍照、录音、上传等网页调用
 */
open class MKBrowserActivity : MKWebViewActivity() {

    /**
     * 系统内核时使用的页面，子类可替换
     */
    open fun createFragment(config: MKWebConfig): MKBrowserFragment {
        return MKBrowserFragment.newInstance(config)
    }

    /**
     * Going through createFragment lets a subclass swap just the system-engine page.
     */
    override fun createWebViewFragment(config: MKWebConfig): MKWebViewFragment {
        return createFragment(config)
    }

    override fun createX5WebViewFragment(config: MKWebConfig): MKX5WebViewFragment {
        return MKX5BrowserFragment.newInstance(config)
    }

    companion object {
        /**
         * 与 MKWebViewActivity.start 相同：先执行 block，block 未设置 url 时使用 url，再替换用户参数
         */
        @JvmStatic
        fun start(context: Context?, url: String = "", block: ((MKWebConfig) -> Unit)? = null) {
            start(context, MKBrowserActivity::class.java, url, block)
        }

        internal fun start(
            context: Context?,
            activityClass: Class<out Activity>,
            url: String,
            block: ((MKWebConfig) -> Unit)?
        ) {
            val config = MKWebConfig()
            // The block runs before the fallback, so a url it sets wins: if the block sets "b" and
            // url is "a", the page opens "b".
            block?.invoke(config)
            if (config.url.isEmpty()) config.url = url
            // Runs after the fallback, so it rewrites whichever url was kept.
            if (config.replaceUserParameter) {
                config.url = config.url.replaceUserParameter()
            }
            val intent = Intent(context, activityClass)
            intent.putExtra("config", GsonUtil.toJson(config))
            context?.startActivity(intent)
        }
    }
}
