/*
 * A BridgeWebView subclass whose three constructors all pass an adjusted context to the superclass
 * on API 21 and 22. Each constructor then turns off password saving and removes three named
 * JavaScript interfaces.
 */
package com.drabelia.mkwebview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class FixedBridgeWebView extends BridgeWebView {
    public FixedBridgeWebView(Context context) {
        // getFixedContext is static because it runs before the superclass constructor, when no
        // instance state exists.
        super(getFixedContext(context));
        initCommon();
    }

    private static Context getFixedContext(Context context) {
        // On API 21 and 22 the WebView gets a context with a fresh configuration
        if (android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < 23) {
            context = context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    private void initCommon() {
        WebSettings webSetting = getSettings();
        webSetting.setSavePassword(false);

        // Removal uses exact interface names; a name that was never added is simply ignored.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    public FixedBridgeWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);

        initCommon();
    }

    public FixedBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);

        initCommon();
    }
}
