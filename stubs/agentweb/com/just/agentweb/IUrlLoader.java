// Stand-in for AgentWeb's IUrlLoader (not served on Maven Central).
package com.just.agentweb;

public interface IUrlLoader {

    void loadUrl(String url);

    void reload();

    /** reload */
    default void a() {
        reload();
    }

    /** loadUrl */
    default void b(String url) {
        loadUrl(url);
    }
}
