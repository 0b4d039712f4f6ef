// Stand-in for AgentWeb's IAgentWebSettings (not served on Maven Central).
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {

    /** Applies the settings to the web view and returns this. */
    IAgentWebSettings<?> toSetting(WebView webView);

    T getWebSettings();
}
