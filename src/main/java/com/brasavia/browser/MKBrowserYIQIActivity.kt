/*
 * Same browser as MKBrowserActivity; its start reuses the parent's config steps but launches this
 * activity class.
 */
package com.brasavia.browser

import android.content.Context
import com.drabelia.mkwebview.model.MKWebConfig

/**
 * 一起考阅页面打开的下一级网页使用的浏览器
 */
class MKBrowserYIQIActivity : MKBrowserActivity() {

    companion object {
        fun start(context: Context?, url: String = "", block: ((MKWebConfig) -> Unit)? = null) {
            MKBrowserActivity.start(context, MKBrowserYIQIActivity::class.java, url, block)
        }
    }
}
