/*
 * Hosts a web page in one fragment, configured by an MKWebConfig passed as JSON in the launching
 * intent. start builds that config, and initViews decodes it, picks the plain or X5 fragment,
 * resolves screen orientation, and adds the fragment once. Subclasses can change the layout or
 * override the two fragment factories.
 */
package com.drabelia.mkwebview

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.lifecycle.ViewModelProvider
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ScreenUtils
import com.drabelia.mkbase.utils.StatusBarUtils
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.drabelia.mkwebview.model.replaceUserParameter
import com.drabelia.mkwebview.x5webview.MKX5WebViewFragment

open class MKWebViewActivity(layoutResId: Int = R.layout.activity_browser) : BaseActivity(layoutResId) {

    /**
     * Protected so subclasses can reach it; it keeps its defaults when the intent carries no
     * decodable config.
     */
    protected var webConfig = MKWebConfig()
    private val orientationViewModel: OrientationViewModel by lazy {
        ViewModelProvider(this).get(OrientationViewModel::class.java)
    }

    open fun createWebViewFragment(config: MKWebConfig): MKWebViewFragment {
        return MKWebViewFragment.newInstance(config)
    }

    open fun createX5WebViewFragment(config: MKWebConfig): MKX5WebViewFragment {
        return MKX5WebViewFragment.newInstance(config)
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    override fun finish() {
        // Always reports RESULT_OK with an empty intent, however the screen is closed.
        setResult(RESULT_OK, Intent())
        super.finish()
    }


    override fun initViews() {
        StatusBarUtils.apply(this)
        intent?.let {
            val config = GsonUtil.fromJson(it.getStringExtra("config"), MKWebConfig::class.java)
            if (config != null) {
                webConfig = config
            }
        }

        val webViewFragment: BaseFragment = if (webConfig.openTencentX5) {
            createX5WebViewFragment(webConfig)
        } else {
            createWebViewFragment(webConfig)
        }
        // When the view model reports rotation support, sensor rotation wins because the fixed
        // landscape and portrait flags are cleared.
        if (orientationViewModel.isSupportRotation()) {
            webConfig.supportRotation = true
            webConfig.landscape = false
            webConfig.portrait = false
        }
        //横竖屏支持
        requestedOrientation = when {
            // Landscape is checked before portrait, so setting both flags locks landscape. With no
            // flag set, the orientation the screen has right now is locked in.
            webConfig.landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            webConfig.portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            webConfig.supportRotation -> {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
            else -> {
                if (ScreenUtils.isLandscape()) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }
        // Adds the fragment only when none of the same class is found, so a restored activity does
        // not stack a second copy.
        if (findFragmentByClass(webViewFragment::class.java) == null) {
            addFragment(R.id.fragment_content, webViewFragment)
        }
    }

    companion object {
        fun start(context: Context?, url: String = "", block: ((MKWebConfig) -> Unit)? = null) {
            val config = MKWebConfig()
            block?.invoke(config)
            // A url set inside block takes precedence, and the url argument is only a fallback.
            if (config.url.isEmpty()) config.url = url
            if (config.replaceUserParameter) {
                config.url = config.url.replaceUserParameter()
            }
            val intent = Intent(context, MKWebViewActivity::class.java)
            // The whole config travels under the "config" key, which initViews reads back.
            intent.putExtra("config", GsonUtil.toJson(config))
            context?.startActivity(intent)
        }
    }
}
