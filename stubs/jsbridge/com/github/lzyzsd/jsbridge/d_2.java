// Stand-in for JsBridge's callback type as the X5 web fragment names it (shrunk; not served on Maven Central).
package com.github.lzyzsd.jsbridge;

/** Sends a handler's answer back to the page. CallBackFunction is the same thing under its real name. */
public interface d_2 {
    void onCallBack(String data);
}
