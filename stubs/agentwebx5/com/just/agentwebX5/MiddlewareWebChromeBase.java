// Stand-in for AgentWebX5's MiddlewareWebChromeBase (not served on Maven Central).
package com.just.agentwebX5;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * An X5 WebChromeClient placed in front of the caller's one: each callback it does not consume goes
 * on to the next client (super calls pass it on).
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    private WebChromeClient delegate;

    void setDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
    }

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
}
