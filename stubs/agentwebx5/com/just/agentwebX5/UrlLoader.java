// Stand-in for AgentWebX5's url loader (not served on Maven Central), under the shrunk member names
// the app calls.
package com.just.agentwebX5;

public interface UrlLoader {
    /** reload */
    void a();

    /** loadUrl */
    void b(String url);
}
