// Stand-in for AgentWebX5's IAgentWebSettings (not served on Maven Central).
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public interface IAgentWebSettings<T extends WebSettings> {

    /** Applies the settings to the WebView */
    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}
