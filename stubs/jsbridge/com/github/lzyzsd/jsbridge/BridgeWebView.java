// Stand-in for JsBridge's BridgeWebView (not served on Maven Central).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A system WebView whose pages can call native handlers by name and be called back. */
public class BridgeWebView extends WebView {

    private final BridgeCore bridge = new BridgeCore(script -> evaluateJavascript(script, null));

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Registers the native handler the page calls as `handlerName`. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        bridge.registerHandler(handlerName, handler);
    }

    /** Calls the page's handler `handlerName`; its answer goes to `callBack`. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        bridge.callHandler(handlerName, data, callBack);
    }

    BridgeCore getBridge() {
        return bridge;
    }
}
