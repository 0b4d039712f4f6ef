// Stand-in for AgentWeb's IUrlLoader (not served on Maven Central).
package com.just.agentweb;

public interface IUrlLoader {

    void loadUrl(String url);

    void reload();
}
