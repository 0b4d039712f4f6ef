// Stand-in for JsBridge's CallBackFunction (not served on Maven Central).
package com.github.lzyzsd.jsbridge;

/** Sends a handler's answer back to the page (or hands the page's answer to native code). */
public interface CallBackFunction extends d_2 {
    @Override
    void onCallBack(String data);
}
