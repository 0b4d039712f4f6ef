/*
 * WebView that renders questions and answers through a bundled MathJax page and talks to it
 * through a JavaScript bridge named Android. Each load method first stores its arguments and which
 * load was asked for. It evaluates the page function only after the page has reported ready. When
 * the page calls callHtmlData, the bridge marks the view ready and replays the stored request, so
 * only the latest load made before readiness runs. Page callbacks are moved to the main thread and
 * forwarded to the registered CallBack.
 */
package com.brasavia.lib_wrongbook.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drabelia.mkbase.utils.LogUtils;

public class TiKuWebView extends WebView {
    private static final String TAG = TiKuWebView.class.getSimpleName();
    /**
     * Arguments of the last requested load, kept so it can be replayed once the page is ready;
     * jingyou is shared by both JY loads.
     */
    private String ques = "";
    private String tagIds = "";
    private String jingyou = "";
    private String fill = "";
    private boolean showAnswer = false;
    private String stuAnswer = "";
    private String objQues = "";
    /**
     * Set once the page calls callHtmlData. Before that, the load methods only record their
     * request, and clearQuestion and pauseAudio do nothing.
     */
    private boolean isInit = false;
    /**
     * Names the load to replay on readiness. Each load overwrites it, so an earlier pending
     * request is dropped.
     */
    private String mCurrentMethod = "";
    private static final String METHOD_LOAD_QUES_HTML = "Method_load_ques_html";
    private static final String METHOD_LOAD_QUES_STU_ANSWER = "Method_load_ques_stu_answer";
    private static final String METHOD_RELOAD_SUB = "Method_reload_sub";
    private static final String METHOD_LOAD_JY_QUESTION = "Method_load_jy_question";
    private static final String METHOD_LOAD_JY_WEB = "Method_load_jy_web";
    private static final String METHOD_LOAD_OBJ_QUES = "Method_load_obj_ques";
    private static final String METHOD_LOAD_FILL_EVA_FORMULA = "Method_load_fill_eva_formula";
    private CallBack mCallBack;
    private long startClickTime;

    /**
     * Always throws after setup, so the view cannot come from a layout and must be built with the
     * context-only constructor.
     */
    public TiKuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        throw new IllegalArgumentException("只能通过缓存池初始化");
    }

    public TiKuWebView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        //启动JavaScript
        getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl because bridge objects only take effect for
        // pages loaded afterwards.
        JsBridge jsBridge = new JsBridge();
        //绑定接口
        addJavascriptInterface(jsBridge, "Android");
        //加载JS数据
        loadUrl("file:///android_asset/tikuweb/mathjax.html");
        // 取消水平滚动条
        this.setHorizontalScrollBarEnabled(false);
        // 取消垂直滚动条
        this.setVerticalScrollBarEnabled(false);
    }

    /**
     * 清除习题、内容
     */
    public void clearQuestion() {
        // 加载还未初始化完成
        if (!isInit) {
            return;
        }
        String js = "javascript:clearQuestion()";
        evaluateJavascript(js, value -> {

        });
    }

    /**
     * The JSON is inserted unquoted as the function argument, so it must be a valid JavaScript
     * expression; an empty value is recorded but never sent.
     */
    public void loadFillEvaWithFormula(String fillObjJson) {
        fill = fillObjJson;
        mCurrentMethod = METHOD_LOAD_FILL_EVA_FORMULA;
        if (TextUtils.isEmpty(fillObjJson)) {
            return;
        }
        if (isInit) {
            String js = String.format("javascript:loadFillEvaWithFormula(%s)", fillObjJson);
            evaluateJavascript(js, null);
            LogUtils.logWithTag(TAG, js);
        }
    }

    /**
     * 加载精优习题
     */
    public void loadJYQuestion(String objQuesJson) {
        jingyou = objQuesJson;
        mCurrentMethod = METHOD_LOAD_JY_QUESTION;
        if (TextUtils.isEmpty(objQuesJson)) {
            return;
        }
        if (isInit) {
            String js = String.format("javascript:loadJYQuestion(%s)", objQuesJson);
            evaluateJavascript(js, null);
            LogUtils.logWithTag(TAG, js);
        }
    }

    /**
     * Shares the jingyou field with loadJYQuestion but calls a different page function. On replay,
     * mCurrentMethod decides which of the two runs.
     */
    public void loadJYWeb(String webJsonStr) {
        jingyou = webJsonStr;
        mCurrentMethod = METHOD_LOAD_JY_WEB;
        if (TextUtils.isEmpty(webJsonStr)) {
            return;
        }
        if (isInit) {
            String js = String.format("javascript:loadJYObjQuesStr(%s)", webJsonStr);
            evaluateJavascript(js, null);
            LogUtils.logWithTag(TAG, js);
        }
    }

    public void loadObjQues(String objQuesJson) {
        objQues = objQuesJson;
        mCurrentMethod = METHOD_LOAD_OBJ_QUES;
        if (TextUtils.isEmpty(objQuesJson)) {
            return;
        }
        if (isInit) {
            String js = String.format("javascript:loadObjQuesStr(%s)", objQuesJson);
            evaluateJavascript(js, null);
            LogUtils.logWithTag(TAG, "Method = " + mCurrentMethod, js);
        }
    }

    /**
     * With showAnswer, both the html and tagIds must be non-empty and the answer slot is passed
     * empty; without it, only the html is needed. Values are escaped and single-quoted, unlike the
     * JSON loaders.
     */
    public void loadQuesHtml(String quesHtml, String tagIds, boolean showAnswer) {
        if (showAnswer) {
            ques = quesHtml;
            this.tagIds = tagIds;
            this.showAnswer = true;
            mCurrentMethod = METHOD_LOAD_QUES_HTML;
            if (TextUtils.isEmpty(quesHtml) || TextUtils.isEmpty(tagIds)) {
                return;
            }
            if (isInit) {
                String js = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s','%s')", escapeJsString(quesHtml), escapeJsString(tagIds), "");
                evaluateJavascript(js, null);
                LogUtils.logWithTag(TAG, "Method = " + mCurrentMethod, js);
            }
        } else {
            ques = quesHtml;
            this.tagIds = tagIds;
            this.showAnswer = false;
            mCurrentMethod = METHOD_LOAD_QUES_HTML;
            if (TextUtils.isEmpty(quesHtml)) {
                return;
            }
            if (isInit) {
                String js = String.format("javascript:loadQuesHtml('%s')", escapeJsString(quesHtml));
                evaluateJavascript(js, null);
                LogUtils.logWithTag(TAG, "Method = " + mCurrentMethod, js);
            }
        }
    }

    /**
     * Needs non-empty html and tagIds. The student answer JSON fills the third slot and is escaped
     * into a quoted string, so the page receives text rather than an object.
     */
    public void loadQuesWithStuAnswer(String quesHtml, String tagIds, String fillEvaStuAnswerBeanJson) {
        ques = quesHtml;
        this.tagIds = tagIds;
        stuAnswer = fillEvaStuAnswerBeanJson;
        mCurrentMethod = METHOD_LOAD_QUES_STU_ANSWER;
        if (TextUtils.isEmpty(quesHtml) || TextUtils.isEmpty(tagIds)) {
            return;
        }
        if (isInit) {
            String js = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s','%s')", escapeJsString(quesHtml), escapeJsString(tagIds), escapeJsString(fillEvaStuAnswerBeanJson));
            evaluateJavascript(js, null);
            LogUtils.logWithTag(TAG, "Method = " + mCurrentMethod, js);
        }
    }

    /**
     * Escapes a value for use inside a quoted JavaScript string literal. Backslash, both quote
     * kinds, CR, LF and the two Unicode line separators are backslash-escaped, and every other
     * character is copied. For example, O'Neil becomes O\'Neil, a newline becomes backslash
     * followed by n, and null becomes empty.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        // A capacity of length plus 16 leaves room for a few escapes before the builder grows.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Like clearQuestion, this is ignored until the page is ready, and its result callback is
     * empty.
     */
    public void pauseAudio() {
        if (!isInit) {
            return;
        }
        String js = "javascript:pauseAudio()";
        evaluateJavascript(js, value -> {

        });
    }

    /**
     * Methods marked JavascriptInterface run on a WebView background thread, so each one posts its
     * work to the main looper before touching view state or the callback.
     */
    private class JsBridge {
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        JsBridge() {

        }

        @JavascriptInterface
        public void callHtmlData() {
            mainHandler.post(this::onHtmlDataReady);
        }

        @JavascriptInterface
        public void callKeyBoard(int type, int index, String jsonStr, String isLast) {
            mainHandler.post(() -> onKeyBoard(type, index, jsonStr, isLast));
        }

        @JavascriptInterface
        public void notifyAudioPlay() {
            mainHandler.post(this::onAudioPlay);
        }

        @JavascriptInterface
        public void setQuesStuAnswer(String answerJson) {
            mainHandler.post(() -> onQuesStuAnswer(answerJson));
        }

        private void onHtmlDataReady() {
            LogUtils.logWithTag(TAG, "callHtmlData");
            // isInit is set before the replay, so the load method called below evaluates its
            // script instead of only recording the request again.
            isInit = true;
            // 初始化完成后重新去加载习题
            switch (mCurrentMethod) {
                case METHOD_LOAD_QUES_HTML:
                    loadQuesHtml(ques, tagIds, showAnswer);
                    break;
                case METHOD_LOAD_QUES_STU_ANSWER:
                    loadQuesWithStuAnswer(ques, tagIds, stuAnswer);
                    break;
                case METHOD_LOAD_JY_QUESTION:
                    loadJYQuestion(jingyou);
                    break;
                case METHOD_LOAD_JY_WEB:
                    loadJYWeb(jingyou);
                    break;
                case METHOD_LOAD_OBJ_QUES:
                    loadObjQues(objQues);
                    break;
                case METHOD_LOAD_FILL_EVA_FORMULA:
                    loadFillEvaWithFormula(fill);
                    break;
            }
        }

        /**
         * Keyboard, audio and answer events are dropped when no CallBack is set.
         */
        private void onKeyBoard(int type, int index, String jsonStr, String isLast) {
            if (mCallBack != null) {
                mCallBack.onKeyBoard(type, index, jsonStr, isLast);
            }
        }

        private void onAudioPlay() {
            if (mCallBack != null) {
                mCallBack.onAudioPlay();
            }
        }

        private void onQuesStuAnswer(String answerJson) {
            if (mCallBack != null) {
                mCallBack.onStuAnswer(answerJson);
            }
        }
    }

    /**
     * Receives page events on the main thread: keyboard requests with type, index, JSON and
     * isLast, audio start, and the student's answer JSON.
     */
    public interface CallBack {
        void onKeyBoard(int type, int index, String jsonStr, String isLast);

        void onAudioPlay();

        void onStuAnswer(String answerJson);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}
