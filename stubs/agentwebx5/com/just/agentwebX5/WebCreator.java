// Stand-in for AgentWebX5's WebCreator (not served on Maven Central).
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public interface WebCreator {
    WebView get();
}
