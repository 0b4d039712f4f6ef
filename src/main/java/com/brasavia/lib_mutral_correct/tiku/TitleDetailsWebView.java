/*
 * A WebView that loads a local MathJax page and fills it with question content through JavaScript
 * calls. Each reLoad method first saves its content in a field. It runs the matching page function
 * only after the page has called callHtmlData on the "Android" bridge. That callback, posted to
 * the main thread, sets isInit and replays whatever was saved earlier, so callers may set content
 * before the page finishes loading. The bridge also forwards audio-play notices to an
 * AudioPlayListener. setCanClick installs a touch listener that turns short presses into
 * performClick.
 */
package com.brasavia.lib_mutral_correct.tiku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkwebview.FixedBridgeWebView;

import java.util.Calendar;

public class TitleDetailsWebView extends FixedBridgeWebView {
    /**
     * These fields keep the latest content for replay once the page is ready; "" means nothing to
     * load.
     */
    private String ques = "";
    private String data = "";
    private String jingyou = "";
    private String subject = "";
    private String qsTagIds = "";
    private boolean showAnswer = false;
    /**
     * Stays false until the page calls callHtmlData. Until then, reLoad calls only save their
     * arguments.
     */
    private boolean isInit = false;
    private TitleDetailsWebView.AudioPlayListener mAudioPlay;
    private long startClickTime;
    private static final int MAX_CLICK_DURATION = 200;
    private static final String TAG = TitleDetailsWebView.class.getSimpleName();

    public TitleDetailsWebView(Context context) {
        super(context);
        this.init(context);
    }

    public TitleDetailsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    // A short press (down to up within 200 ms) is treated as a click
    private boolean handleTouch(boolean consumeTouch, View v, MotionEvent event) {
        switch(event.getAction()) {
            case 0:
                this.startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case 1:
                // Example: a press at 1000 ms released at 1150 ms gives 150 and calls
                // performClick. Released at 1200 ms it gives 200, which is not below the limit, so
                // no click happens.
                long clickDuration = Calendar.getInstance().getTimeInMillis() - this.startClickTime;
                if (clickDuration < 200L) {
                    this.performClick();
                }
        }

        return consumeTouch;
    }

    /**
     * Always returns the flag it was given, so the caller alone decides whether the touch is
     * consumed.
     */
    public boolean onTouch(boolean consumeTouch, View v, MotionEvent event) {
        this.handleTouch(consumeTouch, v, event);
        return consumeTouch;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void init(Context context) {
        // JavaScript must be on for both evaluateJavascript and the page's calls into the bridge
        // object registered as "Android".
        this.getSettings().setJavaScriptEnabled(true);
        this.addJavascriptInterface(new JsBridge(), "Android");
        // The page loads asynchronously; readiness arrives later through callHtmlData.
        this.loadUrl("file:///android_asset/tikuweb/mathjax.html");
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
    }

    public void pauseAudio() {
        this.evaluateJavascript("javascript:pauseAudio()", (value) ->
        {
        });
    }

    /**
     * The content goes into the call unquoted, so it must already be a valid JavaScript
     * expression, such as the object text from createWebObject.
     */
    public void reLoadJingYouWeb(String content) {
        this.jingyou = content;
        if (!TextUtils.isEmpty(content) && this.isInit) {
            String js = String.format("javascript:loadJYObjQuesStr(%s)", content);
            this.evaluateJavascript(js, null);
            LogUtils.print(TAG, js);
        }

    }

    /**
     * Runs only when both question and tagIds are non-empty. The question is inserted into single
     * quotes as given, while tagIds are escaped here.
     */
    public void reLoadSubWeb(String question, String tagIds) {
        this.ques = question;
        this.qsTagIds = tagIds;
        if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(tagIds) && this.isInit) {
            String js = String.format("javascript:loadQuesHtmlWithAnswerAndSub('%s','%s')", question, escapeJsString(tagIds));
            this.evaluateJavascript(js, null);
            LogUtils.print(TAG, js);
        }

    }

    /**
     * Like reLoadJingYouWeb, the content is inserted as a raw JavaScript expression.
     */
    public void reLoadSubjectWeb(String content) {
        this.subject = content;
        if (!TextUtils.isEmpty(content) && this.isInit) {
            String js = String.format("javascript:loadSubjectQuestion(%s)", content);
            this.evaluateJavascript(js, null);
            LogUtils.print(TAG, js);
        }

    }

    /**
     * With showAnswer true, both question and tagIds must be non-empty; with false, only question
     * must be. For example, question "q" with tagIds "" and showAnswer true runs nothing now and
     * also nothing on replay.
     */
    public void reLoadWebView(String question, String tagIds, boolean showAnswer) {
        this.ques = question;
        this.data = tagIds;
        this.showAnswer = showAnswer;
        if (showAnswer) {
            if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(tagIds) && this.isInit) {
                String js = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s')", question, escapeJsString(tagIds));
                this.evaluateJavascript(js, null);
                LogUtils.print(TAG, js);
            }
        } else if (!TextUtils.isEmpty(question) && this.isInit) {
            String js = String.format("javascript:loadQuesHtml('%s')", question);
            this.evaluateJavascript(js, null);
            LogUtils.print(TAG, js);
        }

    }

    public void setAudioPlay(TitleDetailsWebView.AudioPlayListener audioPlay) {
        this.mAudioPlay = audioPlay;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Each call replaces the previous touch listener. Passing true consumes every touch before the
     * web view sees it, yet short taps still reach performClick.
     */
    public void setCanClick(boolean isCanClick) {
        this.setOnTouchListener(new WebViewTouchListener(this, isCanClick));
    }

    private class JsBridge {
        /**
         * JavascriptInterface methods are called off the main thread, so the work is posted to a
         * main-looper handler before it touches the view.
         */
        private Handler handler;

        public JsBridge() {
            this.handler = new Handler(Looper.getMainLooper());
        }

        // Page is ready: replay whatever content was set before it finished loading
        private void onPageReady() {
            // isInit must be set before the replay, or every reLoad guard would skip.
            // reLoadWebView and reLoadSubWeb both reuse ques, so with both kinds of tag ids set,
            // both page functions run.
            TitleDetailsWebView.this.isInit = true;
            TitleDetailsWebView.this.reLoadWebView(TitleDetailsWebView.this.ques, TitleDetailsWebView.this.data, TitleDetailsWebView.this.showAnswer);
            TitleDetailsWebView.this.reLoadSubWeb(TitleDetailsWebView.this.ques, TitleDetailsWebView.this.qsTagIds);
            TitleDetailsWebView.this.reLoadJingYouWeb(TitleDetailsWebView.this.jingyou);
            TitleDetailsWebView.this.reLoadSubjectWeb(TitleDetailsWebView.this.subject);
        }

        /**
         * With no listener set, the page's audio notice is dropped.
         */
        private void onAudioPlay() {
            if (TitleDetailsWebView.this.mAudioPlay != null) {
                TitleDetailsWebView.this.mAudioPlay.play();
            }

        }

        @JavascriptInterface
        public void callHtmlData() {
            this.handler.post(() ->
            {
                this.onPageReady();
            });
        }

        @JavascriptInterface
        public void notifyAudioPlay() {
            this.handler.post(() ->
            {
                this.onAudioPlay();
            });
        }
    }

    /**
     * Receives audio-play notices from the page, delivered on the main thread.
     */
    public interface AudioPlayListener {
        void play();
    }
}
