/*
 * A touch listener that passes every event to TitleDetailsWebView.onTouch for short-press
 * detection and returns its fixed consumeTouch flag. True blocks the web view's own touch
 * handling, and false lets events through.
 */
package com.brasavia.lib_mutral_correct.tiku;

import android.view.MotionEvent;
import android.view.View;

public final class WebViewTouchListener implements android.view.View.OnTouchListener {
    public final TitleDetailsWebView webView;
    public final boolean consumeTouch;

    public WebViewTouchListener(TitleDetailsWebView webView, boolean consumeTouch) {
        this.webView = webView;
        this.consumeTouch = consumeTouch;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        TitleDetailsWebView webView = this.webView;
        boolean consumeTouch = this.consumeTouch;
        webView.onTouch(consumeTouch, v, event);
        return consumeTouch;
    }

}
