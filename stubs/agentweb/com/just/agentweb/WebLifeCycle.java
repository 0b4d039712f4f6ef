// Stand-in for AgentWeb's WebLifeCycle (not served on Maven Central).
package com.just.agentweb;

public interface WebLifeCycle {
    /** Stops the WebView, takes it out of its parent and destroys it. */
    void onDestroy();
}
