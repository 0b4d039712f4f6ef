/*
 * Renders fill-in answers as HTML in a transparent WebView with no scrollbars. reLoadWebView takes
 * the strings from a FillEvaShowAnswerBean, HTML-escapes each one and loads them as a single page.
 * Touch handling depends on the canClick flag set through setCanClick.
 */
package com.brasavia.homework.dohomework.filleva.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.brasavia.homework.dohomework.filleva.bean.FillEvaShowAnswerBean;

/**
 * 填空答案（可含公式）的显示：一个学生答案，或一个空的几种正确答案，用“ 或 ”隔开。
 * canClick 为 true 时，点一下算整个控件的点击（交给它的 OnClickListener）；否则不接收触摸，交给外层。
 */
public class FillEvaShowAnswerWebView extends WebView {
    private boolean canClick = false;

    public FillEvaShowAnswerWebView(Context context) {
        this(context, null);
    }

    public FillEvaShowAnswerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background is transparent so the host view shows through around the answer text.
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * 重新加载要显示的答案
     */
    public void reLoadWebView(FillEvaShowAnswerBean bean) {
        StringBuilder body = new StringBuilder();
        for (String answer : bean.getAnswers()) {
            if (body.length() > 0) {
                body.append(" 或 ");
            }
            // Escaping makes characters such as < and & show as text instead of markup, and a null
            // entry still gets its separator; for example, "3" and "x<2" give "3 或 x&lt;2".
            body.append(TextUtils.htmlEncode(answer == null ? "" : answer));
        }
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
                + "<body style=\"margin:8px;font-size:15px;color:#333333\">" + body + "</body></html>";
        // With a null base URL the page loads as about:blank, so relative links have nothing to
        // resolve against.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canClick) {
            // Returning false leaves the whole gesture, including scrolling, to the parent view.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the finger lift fires the click; returning true for every event means the
            // WebView itself never scrolls or selects text.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
