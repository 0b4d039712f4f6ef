// Stand-in for JsBridge's BridgeWebViewClient (not served on Maven Central).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Gives each loaded page the bridge script and takes the bridge's yy:// navigations. */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webView.getBridge().shouldOverrideUrlLoading(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.getBridge().onPageFinished();
    }
}
