/*
 * Loads a network check address in a WebView so that, on a network with a sign-in portal, the
 * portal page takes over. initViews enables JavaScript and DOM storage and shows the error layout
 * when the main page fails. It wires the refresh button to hide that layout and reload, then loads
 * CHECK_URL. Back steps through the web history before leaving, and onDestroy destroys the
 * WebView.
 */
package com.brasavia.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drabelia.mkbase.base.BaseActivity

/**
 * 网络认证：打开一个 http 地址，由所在网络的认证页接管（需要认证时会跳到认证页）。
 */
class AuthActivity : BaseActivity() {

    private lateinit var webView: WebView
    private lateinit var errorView: View

    override val layoutId: Int
        get() = LayoutIds.activity_auth

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        webView = findViewById(LoginResIds.mWebView)
        errorView = findViewById(LoginResIds.layout_load_error)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures show the error layout; a failing image or script inside
                // the page does not.
                if (request.isForMainFrame) {
                    errorView.visibility = View.VISIBLE
                }
            }
        }
        findViewById<View>(LoginResIds.tv_refresh).setOnClickListener {
            errorView.visibility = View.GONE
            webView.reload()
        }
        // Loaded last, so the client and the refresh listener are in place before any load
        // callback can fire.
        webView.loadUrl(CHECK_URL)
    }

    override fun onBackPressedSupport() {
        // isInitialized guards the lateinit field for the case where back or destroy comes before
        // initViews has run.
        if (::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onDestroy() {
        if (::webView.isInitialized) {
            webView.destroy()
        }
        super.onDestroy()
    }

    companion object {
        /** 不需要认证时返回 204 的地址；需要认证的网络会把它重定向到认证页 */
        private const val CHECK_URL = "http://connectivitycheck.gstatic.com/generate_204"

        /**
         * Starts the activity with no extras or flags added.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AuthActivity::class.java))
        }
    }
}
