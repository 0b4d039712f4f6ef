package com.brasavia.homework.dotikuhomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 题目解析页用的 WebView（在布局里声明，加载 tikuweb 下的本地页面）
 */
public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
