/*
 * Builds one ViewPager page per small question of a homework report, showing the stem in a
 * WebView, a rotated score stamp, the student's objective answer and the graded answer images for
 * photo-answered subjective questions. Each page's WebView loads a local MathJax asset and exposes
 * an AnswerJsBridge under the name "Android". When the page calls callHtmlData, or when
 * reloadQuesHtml is used, loadQuesHtml3 injects the escaped stem, plus tag ids and the student
 * answer once answers are published. Built pages are kept in a position-keyed cache of soft
 * references and reused by instantiateItem until the garbage collector clears them.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.utils.TypefaceCache;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaShowAnswerBean;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.filleva.view.FillEvaShowAnswerWebView;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.TikuSimilarQuesActivity;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.SpanUtils;

import app.layout.ColorRes2;
import app.layout.DimenRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;

import java.lang.ref.SoftReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class TikuHWReportSubQuesViewPageAdapter extends PagerAdapter {

    private Context context;
    private boolean isTeacherView;

    private HomeWorkListBean workListBean;
    private HomeWorkInfoBean workInfoBean;
    private List<HomeWorkSmallQuesBean> smallQuesList;
    /**
     * Holds built pages by position as soft references, so a page can be reclaimed under memory
     * pressure and is then rebuilt from smallQuesList on its next instantiateItem call.
     */
    private SparseArray<SoftReference<View>> viewCache;
    private HomeWorkItemListener listener;

    /**
     * Used as the question id for the similar-questions screen when the small question has an
     * empty id of its own.
     */
    private String defaultQuesId;

    public TikuHWReportSubQuesViewPageAdapter(Context context, boolean isTeacherView,
                                              HomeWorkListBean workListBean, HomeWorkInfoBean workInfoBean,
                                              String defaultQuesId,
                                              List<HomeWorkSmallQuesBean> smallQuesList,
                                              HomeWorkItemListener listener) {
        this.context = context;
        this.isTeacherView = isTeacherView;
        this.workListBean = workListBean;
        this.workInfoBean = workInfoBean;
        this.defaultQuesId = defaultQuesId;
        this.smallQuesList = smallQuesList;
        this.listener = listener;

        // smallQuesList must be non-null here because its size sets the cache's initial capacity,
        // one slot per page.
        viewCache = new SparseArray<>(smallQuesList.size());
    }

    /**
     * Returns the text for the score stamp: a score is shown only for graded or objective
     * questions once answers are published; otherwise it returns "待公布" for those, and "待批改" for
     * ungraded subjective ones.
     */
    private String scoreText(boolean isRight, boolean isPublish, boolean isObjective, float score) {
        if (isRight || isObjective) {
            if (isPublish) {
                DecimalFormat df = new DecimalFormat("#0.0");
                df.setRoundingMode(RoundingMode.HALF_UP);
                String numDouble = df.format(score);
                // Drops a trailing ".0" from the one-decimal HALF_UP result, so 3.0 becomes "3"
                // and 4.5 stays "4.5".
                numDouble = numDouble.replace(".0", "");
                return numDouble + "分";
            } else
                return "待公布";
        } else
            return "待批改";
    }

    @Override
    public int getCount() {
        return smallQuesList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object returned by instantiateItem is the item view itself, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; its entry in viewCache stays, so returning to this position can
        // reattach the same view without inflating it again.
        container.removeView((View) object);
    }

    /**
     * Pushes the question into the already loaded stem page by evaluating a JavaScript call whose
     * arguments are built into single-quoted literals, which is why the stem and tag ids go
     * through escapeJsString first.
     */
    private void loadQuesHtml3(HomeWorkSmallQuesBean quesBean, WebView stemWebView) {
        String stem = quesBean.getQuestionStem();
        if (stem == null) {
            stem = "";
        }
        stem = escapeJsString(stem);
        String javaScript;
        // Only the value 1 selects the variant that also passes tag ids and the student answer;
        // String.valueOf turns a null tag string into the text "null".
        if (workInfoBean.getIsPublishAnswer() == 1) {
            javaScript = "javascript:loadQuesHtmlWithAnswer('" + stem + "','"
                    + escapeJsString(String.valueOf(quesBean.getTikuQuesTagIdsStr())) + "'"
                    + "," + TikuSimilarSubmitHelper.quoteForJs(quesBean.getStuAnswer(), quesBean.isFillEva()) + ")";
        } else {
            javaScript = "javascript:loadQuesHtml('" + stem + "')";
        }
        // The script's return value is not used.
        stemWebView.evaluateJavascript(javaScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * Escapes backslash, both quote marks, CR, LF and the two Unicode line separators so the text
     * cannot end the surrounding JavaScript string literal early; for example it's becomes it\'s
     * and a newline becomes the two characters \n.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 count as line terminators in JavaScript source and would break
                // a string literal left unescaped.
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Re-injects the question into the page at position if that view is still cached and alive; if
     * it was never built or has been collected, nothing happens.
     */
    public void reloadQuesHtml(int position) {
        View itemView = null;
        if (viewCache.get(position) != null) {
            itemView = viewCache.get(position).get();
        }
        if (itemView != null) {
            QuesItemViews views = (QuesItemViews) itemView.getTag();
            if (views.stemWebView != null) {
                loadQuesHtml3(views.quesBean, views.stemWebView);
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView = null;
        if (viewCache.get(position) != null) {
            itemView = viewCache.get(position).get();
        }
        // A missing or collected cache entry leads to a full rebuild of the page below; a live one
        // is reattached as is.
        if (itemView == null) {
            final HomeWorkSmallQuesBean quesBean = smallQuesList.get(position);

            final QuesItemViews views = new QuesItemViews();
            views.quesBean = quesBean;
            itemView = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_smallques_stem, container, false);
            RelativeLayout llAnswerReport = itemView.findViewById(IdRes2.layout_myanswer);

            views.similarButton = itemView.findViewById(IdRes2.btn_moreQues);

            views.stemWebView = itemView.findViewById(IdRes2.smallQuesWebView);
            views.stemWebView.getSettings().setJavaScriptEnabled(true);
            // The HTML asset must be loaded before any loadQuesHtml call can run; the bridge lets
            // that page ask for its data through callHtmlData.
            views.stemWebView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            views.stemWebView.addJavascriptInterface(new AnswerJsBridge(views.stemWebView, views.quesBean), "Android");

            views.objAnswerLayout = itemView.findViewById(IdRes2.fl_obj_answer);
            views.objAnswerText = itemView.findViewById(IdRes2.tv_obj_answer);

            views.fillAnswerWebView = itemView.findViewById(IdRes2.wb_obj_answer);

            // The score stamp and answer report area appear for objective questions and for
            // photo-answered subjective ones; all other questions hide the area.
            if ((views.quesBean.getIsPhoto() == 1 && !views.quesBean.isObjQues())//主观图片题
                    || views.quesBean.isObjQues()) //客观题
            {
                llAnswerReport.setVisibility(View.VISIBLE);
                Typeface face = TypefaceCache.getTypeface("fonts/font.ttf");

                TextView tvScore = itemView.findViewById(IdRes2.tv_score);
                tvScore.setVisibility(View.VISIBLE);
                tvScore.setRotation(-10);
                tvScore.setTypeface(face);
                // Graded means correctState 1; any non-zero isPublishAnswer counts as published
                // here.
                tvScore.setText(scoreText(views.quesBean.getCorrectState() == 1
                        , workInfoBean.getIsPublishAnswer() != 0, views.quesBean.isObjQues(), views.quesBean.getStuScores()));
            } else {
                llAnswerReport.setVisibility(View.GONE);
            }
            //更多同类题
            if (!isTeacherView && SchoolConfigHelper.isNeverEnabled()) {
                // The similar-questions button is shown and wired only in the student view and
                // when SchoolConfigHelper.isNeverEnabled() returns true; otherwise its visibility
                // is left as the layout sets it.
                views.similarButton.setVisibility(View.VISIBLE);
                views.similarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String questionId = views.quesBean.getQuestionId();
                        if (TextUtils.isEmpty(views.quesBean.getQuestionId())) {
                            questionId = defaultQuesId;
                        }
                        TikuSimilarQuesActivity.start(context, workListBean, workInfoBean,
                                questionId);
                    }
                });
            }

            //处理客观题
            if (quesBean.isObjQues()) {
                // Type "2" is a true/false question whose answer "A" is shown as "正确"; any other
                // non-empty answer shows "错误".
                views.objAnswerLayout.setVisibility(View.VISIBLE);
                if (views.quesBean.getTypeId().equals("2")) {//判断题特殊处理
                    if (TextUtils.isEmpty(views.quesBean.getStuAnswer()))
                    {
                        views.objAnswerText.setText("该题未作答");
                        views.objAnswerText.setTextColor(context.getResources()
                                .getColor(ColorRes2.text_black_9));
                    }
                    else if (TextUtils.equals("A", views.quesBean.getStuAnswer())) {
                        views.objAnswerText.setText("正确");
                    } else {
                        views.objAnswerText.setText("错误");
                    }
                } else if (views.quesBean.getTypeId().equals("7")) {//填空
                    // Type "7" answers are JSON parsed into per-blank answers; a null result or an
                    // empty blank list leaves the answer text untouched.
                    FillEvaStuAnswerBean stuAnswerBean = GsonUtil.fromJson(views.quesBean.getStuAnswer(), FillEvaStuAnswerBean.class);
                    if (stuAnswerBean != null && !stuAnswerBean.getAnswer().isEmpty()) {
                        String content = "";
                        boolean hasFormula = false;
                        for (FillEvaStuAnswerBean.AnswerBean bean : stuAnswerBean.getAnswer()) {
                            if (bean.isContainFormula()) {
                                hasFormula = true;
                                break;
                            }
                        }
                        // If any blank contains a formula, all blanks are joined as "空1：a；空2：b；"
                        // and rendered in the formula WebView, with clicks disabled, instead of
                        // the plain text view.
                        if (hasFormula) {
                            for (int i = 0; i < stuAnswerBean.getAnswer().size(); i++) {
                                content = content + "空" + (i + 1) + "：" + stuAnswerBean.getAnswer().get(i).getStuAnswer() + "；";
                            }
                            views.objAnswerText.setVisibility(View.GONE);
                            views.fillAnswerWebView.setVisibility(View.VISIBLE);
                            FillEvaShowAnswerBean answerBean = new FillEvaShowAnswerBean(content);
                            views.fillAnswerWebView.reLoadWebView(answerBean);
                            views.fillAnswerWebView.setCanClick(false);
                        } else {
                            views.objAnswerText.setVisibility(View.VISIBLE);
                            views.fillAnswerWebView.setVisibility(View.GONE);
                            // Each blank becomes a span run; a colour set right after an append
                            // applies to that answer segment, so a grey "该题未作答" marks an empty
                            // blank.
                            SpanUtils with = SpanUtils.with(views.objAnswerText);
                            for (int i = 0; i < stuAnswerBean.getAnswer().size(); i++) {
                                String answer = stuAnswerBean.getAnswer().get(i).getStuAnswer();
                                with.append("空" + (i + 1));
                                with.append("：");
                                with.append(TextUtils.isEmpty(answer) ? "该题未作答" : answer);
                                if (TextUtils.isEmpty(answer)) {
                                    with.setForegroundColor(context.getResources().getColor(ColorRes2.text_black_9));
                                } else if (workInfoBean.getIsPublishAnswer() != 0) {
                                    // Once answers are published, a non-empty blank is green when
                                    // its isRight is 1 and red otherwise; before publishing it
                                    // keeps the default colour.
                                    with.setForegroundColor(Color.parseColor(stuAnswerBean.getAnswer().get(i).getIsRight() == 1 ? "#07C29D" : "#EA5757"));
                                }
                                with.append("；");
                            }
                            with.create();
                        }
                    }
                } else {
                    // Other objective types show the raw student answer string, or grey "该题未作答"
                    // when it is empty.
                    if (TextUtils.isEmpty(views.quesBean.getStuAnswer()))
                    {
                        views.objAnswerText.setText("该题未作答");
                        views.objAnswerText.setTextColor(context.getResources().getColor(ColorRes2.text_black_9));
                    }
                    else {
                        views.objAnswerText.setText(views.quesBean.getStuAnswer());
                    }
                }

                TextView tvMyAnswerTitle = itemView.findViewById(IdRes2.tv_my_answer_title);
                // The teacher view titles the answer "TA的作答", the student view "我的作答".
                tvMyAnswerTitle.setText(isTeacherView ? "TA的作答" : "我的作答");
            } else {
                views.objAnswerLayout.setVisibility(View.GONE);
            }

            //主观题
            if (views.quesBean.getIsPhoto() == 1 && !quesBean.isObjQues()) {
                // Chooses which image list to show: the corrected list with added items when the
                // student must still revise, the corrected list when graded, and the plain answer
                // images otherwise.
                views.answerImageList = itemView.findViewById(IdRes2.recyclerViewImg);

                //处理图片和评语
                List<HomeWorkAnswerResBean> list;

                // The homework is in revision when it requires revision, revision is not done, and
                // correctState is 2; the question must meet the same revise conditions.
                boolean showComment = (workInfoBean.getIsRevise() == 1 && workInfoBean.getReviseState() == 0 && workInfoBean.getCorrectState() == 2);
                if (!isTeacherView && showComment && views.quesBean.getIsRevise() == 1 && views.quesBean.getReviseState() == 0) {
                    list = views.quesBean.getCorrectListWithAdd();
                } else if (views.quesBean.getCorrectState() == 1) {
                    list = views.quesBean.getCorrectList();
                } else {
                    list = views.quesBean.getAnswerResList();
                }
                // A null or empty list shows the unanswered label, while the grid is still set up
                // with that list.
                if (list == null || list.size() <= 0) {
                    TextView tv = itemView.findViewById(IdRes2.tv_answer_title_unanswered);
                    tv.setVisibility(View.VISIBLE);
                }

                // The column count comes from AppUtils.calcItemWidth with those two dimension
                // resources and is given to both the grid and its spacing decoration so the gaps
                // match the columns.
                int len = AppUtils.calcItemWidth(DimenRes2.dp_20, DimenRes2.dp_100);
                GridLayoutManager manager = new GridLayoutManager(context, len);
                views.answerImageList.setLayoutManager(manager);
                views.answerImageList.addItemDecoration(new DoHomeWorkImageItemSpaces(len, ResourceExtKt.getDimenPixelSize(DimenRes2.dp_5)));
                AnswerImageViewAdapt adapt = new AnswerImageViewAdapt(list, workInfoBean
                        , true, views.quesBean.getComment(), listener);
                views.answerImageList.setAdapter(adapt);
                // Taps pass the adapter's current data and the tapped index to the listener, if
                // one is set.
                adapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            List<HomeWorkAnswerResBean> list = ((AnswerImageViewAdapt) adapter).getData();
                            listener.onAddImageClick(adapter, list, position);
                        }
                    }
                });
            }

            itemView.setTag(views);
            // The holder is stored as the view tag because reloadQuesHtml reads the WebView and
            // question back from it.
            viewCache.put(position, new SoftReference<>(itemView));
        }
        container.addView(itemView);
        return itemView;
    }

    /**
     * JavaScript-callable bridge bound to one page's WebView and question.
     */
    private class AnswerJsBridge {
        private WebView webView;
        private HomeWorkSmallQuesBean quesBean;
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        public AnswerJsBridge(WebView webView, HomeWorkSmallQuesBean quesBean) {
            this.webView = webView;
            this.quesBean = quesBean;
        }

        @JavascriptInterface
        public void callHtmlData() {
            // WebView calls JavascriptInterface methods on a background thread, so the reload is
            // posted to the main looper before touching the WebView.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TikuHWReportSubQuesViewPageAdapter.this.loadQuesHtml3(quesBean, webView);
                }
            });
        }

        /**
         * Receives an answer chosen inside the page, stores it on the question and reports it to
         * the listener by question type.
         */
        @JavascriptInterface
        public void setQuesStuAnswer(final String stuAnswer) {
            //非主线程
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With no listener the answer is not even stored on the question.
                    if (listener != null) {
                        quesBean.setStuAnswer(stuAnswer);
                        if (quesBean.getTypeId().equals("8")) {
                            listener.onItemMultipleChoiceClick(quesBean, quesBean.getSmallIndex());
                        } else if (quesBean.getTypeId().equals("1")) {
                            listener.onItemSingleChoiceClick(quesBean, quesBean.getSmallIndex());
                        } else if (quesBean.getTypeId().equals("2")) {
                            // Type "8" is reported as multiple choice, "1" as single choice, and
                            // "2" as true/false with a fixed 1 as its second argument; other types
                            // are stored without a callback.
                            listener.onItemJudgeClick(quesBean, 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Per-page view holder, kept as the page view's tag.
     */
    private class QuesItemViews {
        HomeWorkSmallQuesBean quesBean;
        WebView stemWebView;

        //客观题
        FrameLayout objAnswerLayout;
        TextView objAnswerText;
        FillEvaShowAnswerWebView fillAnswerWebView;

        RecyclerView answerImageList;
        Button similarButton;
    }
}
