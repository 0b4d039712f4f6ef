// Stand-in for AgentWeb's AbsAgentWebSettings (not served on Maven Central).
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Default settings of a page host: JavaScript and DOM storage on, page fitted to the view. The
 * subclass is handed the AgentWeb once it is built.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {

    protected WebSettings mWebSettings;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public IAgentWebSettings<?> toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
