// Stand-in for JsBridge's BridgeHandler (not served on Maven Central).
package com.github.lzyzsd.jsbridge;

/** Native handler for a call the page makes by name; `function` answers the page. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
