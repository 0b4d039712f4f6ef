// Stand-in for AgentWebX5's AbsAgentWebSettings (not served on Maven Central).
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Base settings: keeps the X5 WebView's WebSettings and turns on JavaScript and DOM storage, which
 * bridge pages need. Subclasses add their own settings in toSetting().
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {

    private WebSettings mWebSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }
}
