// Stand-in for AgentWeb's JsAccessEntrace (not served on Maven Central).
package com.just.agentweb;

import android.webkit.ValueCallback;

public interface JsAccessEntrace {

    /** Evaluates the script in the page; the callback gets its result as JSON text. */
    void callJs(String js, ValueCallback<String> callback);
}
