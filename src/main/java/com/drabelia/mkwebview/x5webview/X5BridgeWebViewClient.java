/*
 * Offers each URL load to the bridge first, and tells the bridge when a page has finished loading.
 */
package com.drabelia.mkwebview.x5webview;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 版 BridgeWebViewClient：页面加载完成后注入桥接脚本，并处理 yy:// 的桥接请求。
 */
public class X5BridgeWebViewClient extends WebViewClient {

    private final FixedX5BridgeWebView webView;

    public X5BridgeWebViewClient(FixedX5BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs the bridge claims are consumed and never loaded.
        if (webView.getBridge().shouldOverrideUrlLoading(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The bridge is notified after the base class has handled the finished page.
        super.onPageFinished(view, url);
        webView.getBridge().onPageFinished();
    }
}
