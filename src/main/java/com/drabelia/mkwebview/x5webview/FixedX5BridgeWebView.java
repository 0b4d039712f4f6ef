/*
 * A Tencent X5 WebView wired to a JsBridge core: the bridge sends its scripts to the page through
 * evaluateJavascript, and the attached X5BridgeWebViewClient passes it intercepted URLs and
 * page-finished events. Construction swaps the context on API 21 and 22, enables JavaScript, turns
 * off password saving and removes three named JavaScript interfaces before the client is attached.
 */
package com.drabelia.mkwebview.x5webview;

import android.content.Context;
import android.content.res.Configuration;

import com.github.lzyzsd.jsbridge.BridgeCore;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核的 JsBridge WebView，与 FixedBridgeWebView 相同的修正：
 * API 21/22 使用新的 Configuration，关闭密码保存，移除系统注入的 JS 接口。
 */
public class FixedX5BridgeWebView extends WebView {

    /**
     * The lambda routes the bridge's outgoing scripts into this view; the result callback is null,
     * so script return values are dropped.
     */
    private final BridgeCore bridge = new BridgeCore(script -> evaluateJavascript(script, null));

    public FixedX5BridgeWebView(Context context) {
        super(getFixedContext(context));
        initCommon();
    }

    private static Context getFixedContext(Context context) {
        // Only SDK 21 and 22 get a context built from a new empty Configuration; other versions
        // keep the caller's context.
        if (android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < 23) {
            context = context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    private void initCommon() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSavePassword(false);

        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        // The client reads getBridge, and field initialisers run before the constructor body, so
        // the bridge already exists here.
        setWebViewClient(new X5BridgeWebViewClient(this));
    }

    /**
     * 注册网页可按名称调用的原生方法
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        bridge.registerHandler(handlerName, handler);
    }

    /**
     * registerHandler
     */
    public void c0(String handlerName, BridgeHandler handler) {
        // Delegates to registerHandler.
        registerHandler(handlerName, handler);
    }

    /**
     * Package-private, so only classes in this package, such as the client, can reach the bridge.
     */
    BridgeCore getBridge() {
        return bridge;
    }
}
