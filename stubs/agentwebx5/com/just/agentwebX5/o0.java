// Stand-in for AgentWebX5's AbsAgentWebSettings (shrunk to `o0`, members too; not served on Maven Central).
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Base settings: keeps the X5 WebView's WebSettings and turns on JavaScript and DOM storage, which
 * bridge pages need. Subclasses add their own settings in b().
 */
public abstract class o0 implements v0<WebSettings> {

    private WebSettings mWebSettings;

    @Override
    public v0 b(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        return this;
    }

    @Override
    public WebSettings a() {
        return mWebSettings;
    }
}
