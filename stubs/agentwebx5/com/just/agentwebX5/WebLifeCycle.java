// Stand-in for AgentWebX5's WebLifeCycle (not served on Maven Central).
package com.just.agentwebX5;

public interface WebLifeCycle {
    /** Stops the WebView, takes it out of its parent and destroys it. */
    void onDestroy();
}
