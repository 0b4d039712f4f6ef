// Stand-in for AgentWeb's MiddlewareWebChromeBase (not served on Maven Central).
package com.just.agentweb;

import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebChromeClient placed in front of the caller's one: each callback it does not consume goes on
 * to the next client (super calls pass it on).
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    private WebChromeClient delegate;

    void setDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    /**
     * Only these six callbacks go to the delegate in this stub; every other WebChromeClient
     * callback takes the platform default, unlike AgentWeb's chain, which also forwards the
     * others.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return delegate != null ? delegate.onJsAlert(view, url, message, result)
                : super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return delegate != null ? delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (delegate != null) {
            delegate.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (delegate != null) {
            delegate.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }
}
