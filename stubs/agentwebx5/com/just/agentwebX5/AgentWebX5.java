// Stand-in for AgentWebX5 (not served on Maven Central): puts an X5 WebView (with a progress bar)
// into a parent view, applies settings and clients, and loads the first URL.
package com.just.agentwebX5;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Building goes AgentWebX5.with, then setAgentWebParent, then setIndicatorColorWithHeight, then
 * the CommonBuilder setters, then createAgentWeb; only ready() or go() runs the constructor, and
 * only on the first call. The web view and its frame are attached to the parent before settings
 * and clients are applied. Chrome events pass from the middleware, if set, to the progress hook
 * and then to the caller's client.
 */
public class AgentWebX5 {

    public enum SecurityType {
        strict
    }

    private final WebView webView;
    private final IAgentWebSettings<?> settings;

    private AgentWebX5(CommonBuilder b) {
        Activity activity = b.activity;
        webView = b.webView != null ? b.webView : new WebView(activity);

        FrameLayout container = new FrameLayout(activity);
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar indicator = null;
        if (b.indicatorHeightDp > 0) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            if (b.indicatorColor != -1) {
                indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            }
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    b.indicatorHeightDp, activity.getResources().getDisplayMetrics());
            container.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        b.parent.addView(container, b.layoutParams);

        settings = b.settings != null ? b.settings : new AbsAgentWebSettings() {
        };
        settings.toSetting(webView);

        if (b.webViewClient != null) {
            webView.setWebViewClient(b.webViewClient);
        }
        // The caller's chrome client is last in the chain; the progress bar sits before it and
        // the middleware (if any) in front.
        final ProgressBar bar = indicator;
        MiddlewareWebChromeBase progress = new MiddlewareWebChromeBase() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (bar != null) {
                    bar.setProgress(newProgress);
                    bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        progress.setDelegate(b.webChromeClient);
        if (b.middleware != null) {
            b.middleware.setDelegate(progress);
            webView.setWebChromeClient(b.middleware);
        } else {
            webView.setWebChromeClient(progress);
        }
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public IAgentWebSettings<?> getAgentWebSettings() {
        return settings;
    }

    public UrlLoader getLoader() {
        return new UrlLoader() {
            @Override
            public void reload() {
                webView.reload();
            }

            @Override
            public void loadUrl(String url) {
                webView.loadUrl(url);
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return () -> {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        };
    }

    public static class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            return new IndicatorBuilder(new CommonBuilder(activity, parent, lp));
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        /** A progress bar `height` dp high on top of the page; color -1 keeps the theme colour. */
        public CommonBuilder setIndicatorColorWithHeight(int color, int height) {
            builder.indicatorColor = color;
            builder.indicatorHeightDp = height;
            return builder;
        }
    }

    public static class CommonBuilder {
        final Activity activity;
        final ViewGroup parent;
        final ViewGroup.LayoutParams layoutParams;
        int indicatorColor = -1;
        int indicatorHeightDp;
        WebView webView;
        WebViewClient webViewClient;
        WebChromeClient webChromeClient;
        MiddlewareWebChromeBase middleware;
        IAgentWebSettings<?> settings;
        // Kept as given; this stand-in asks for no permissions and opens no other apps by itself,
        // and SecurityType only mattered before Android 4.2.
        PermissionInterceptor permissionInterceptor;
        SecurityType securityType;
        DefaultWebClient.OpenOtherPageWays openOtherPageWays;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = lp;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public CommonBuilder useMiddleWareWebChrome(MiddlewareWebChromeBase middlewareWebChromeBase) {
            middleware = middlewareWebChromeBase;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public CommonBuilder setWebSettings(IAgentWebSettings<?> agentWebSettings) {
            settings = agentWebSettings;
            return this;
        }

        public CommonBuilder setWebView(WebView view) {
            webView = view;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(this);
        }
    }

    /** Builds the AgentWebX5 on ready() and loads the first URL on go(). */
    public static class PreAgentWeb {
        private final CommonBuilder builder;
        private AgentWebX5 agentWeb;

        PreAgentWeb(CommonBuilder builder) {
            this.builder = builder;
        }

        public PreAgentWeb ready() {
            if (agentWeb == null) {
                agentWeb = new AgentWebX5(builder);
            }
            return this;
        }

        public AgentWebX5 go(String url) {
            ready();
            if (url != null && !url.isEmpty()) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
