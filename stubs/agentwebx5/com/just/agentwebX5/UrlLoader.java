// Stand-in for AgentWebX5's url loader (not served on Maven Central).
package com.just.agentwebX5;

public interface UrlLoader {
    void reload();

    void loadUrl(String url);
}
