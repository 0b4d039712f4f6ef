// Stand-in for AgentWeb's JsInterfaceHolder (not served on Maven Central).
package com.just.agentweb;

public interface JsInterfaceHolder {

    /** Exposes the object's @JavascriptInterface methods to the page as window.k. */
    JsInterfaceHolder addJavaObject(String k, Object v);
}
