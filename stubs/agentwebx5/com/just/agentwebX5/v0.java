// Stand-in for AgentWebX5's IAgentWebSettings (shrunk to `v0`, members too; not served on Maven Central).
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public interface v0<T extends WebSettings> {

    /** toSetting: applies the settings to the WebView */
    v0 b(WebView webView);

    /** getWebSettings */
    T a();
}
