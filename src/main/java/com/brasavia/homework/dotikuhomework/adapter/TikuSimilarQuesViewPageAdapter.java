/*
 * Shows one similar question per page of a ViewPager and collects the student's answer for it.
 * instantiateItem inflates the page, loads a MathJax HTML asset into a WebView and registers a
 * JsBridge; when the page script calls back, loadQuestionHtml injects the question, plus the saved
 * answer and result views once the record is submitted. Objective non-JY questions get a nested
 * sub-question pager, with a draggable divider when there are several sub-questions, and
 * subjective questions get an image-answer grid. Built pages are cached per position as soft
 * references, so refreshItem, pauseItem and onKeyboardInput can reach a page's holder later. The
 * custom keyboard reports typing through onKeyboardInput, which forwards keys to the page script
 * and rewrites the stored fill-in answer.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.R;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionItemImageViewAdapt;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaShowAnswerBean;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.filleva.view.FillEvaShowAnswerWebView;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.helper.FillEvaAnswerHelper;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuQuesTagIdsModel;
import com.brasavia.homework.dotikuhomework.model.TikuSimilar.TiKuSimilarQuesItemModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt;
import com.brasavia.lib_microlesson.view.MicroLessonView;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.TimeUtil;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Locale;

/**
 * @description 相似题
 */
public class TikuSimilarQuesViewPageAdapter extends PagerAdapter implements CustomKeyboardView.KeyboardListener {

    /**
     * Keyed by pager position and sized to the item count at construction. Soft references let the
     * system reclaim page views under memory pressure. When that happens, instantiateItem rebuilds
     * the page and the lookup helpers do nothing for that position.
     */
    private SparseArray<SoftReference<View>> holderCache;
    private Context context;
    private HomeWorkItemListener listener;
    private List<TiKuSimilarQuesItemModel> items;
    private CustomKeyboardView keyboardView;
    /**
     * Lazily filled by getScreenHeight; zero means not yet measured.
     */
    private int screenHeight;
    /**
     * Raw Y of the last accepted drag point, shared by the divider handlers of every page.
     * ACTION_DOWN resets it, and resizeAnswerArea advances it only when it applies a new height.
     */
    private int lastTouchY;

    /**
     * Per-page view references plus the bound item, stored as the page view's tag so a cached view
     * leads back to them. smallPager and smallAdapter are set only for non-JY objective questions,
     * and answerRecycler only for subjective ones; the lookup helpers check for null where they
     * use these.
     */
    private class PageHolder {
        WebView webView;
        RecyclerView answerRecycler;
        TextView titleView;
        TextView indexView;
        FrameLayout bigQuesLayout;
        RelativeLayout titleLayout;
        RelativeLayout myAnswerLayout;
        TextView tipView;
        FrameLayout objAnswerLayout;
        TextView objAnswerView;
        FillEvaShowAnswerWebView fillAnswerWeb;
        ViewPager smallPager;
        TikuSimilarSmallQuesViewPageAdapter smallAdapter;
        RelativeLayout switchLayout;
        TiKuSimilarQuesItemModel item;
        MicroLessonView microLesson;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so getCount follows that list. One
     * keyboard view is shared by all pages.
     */
    public TikuSimilarQuesViewPageAdapter(Context context, List<TiKuSimilarQuesItemModel> items, CustomKeyboardView keyboardView, HomeWorkItemListener mListener) {
        this.context = context;
        this.items = items;
        this.listener = mListener;
        this.holderCache = new SparseArray(items.size());
        this.keyboardView = keyboardView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * Only detaches the view. The soft reference stays in holderCache, so returning to this
     * position re-adds the same view with its WebView state, unless it was collected.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Re-renders a page that is already built: it refreshes the nested pager and re-injects the
     * question script, which also updates the result views if the record is now submitted. Does
     * nothing for a position that was never built or whose view was reclaimed.
     */
    public void refreshItem(int position) {
        View itemView = null;
        if (holderCache.get(position) != null) {
            itemView = holderCache.get(position).get();
        }
        if (itemView != null) {
            PageHolder holder = (PageHolder) itemView.getTag();
            TikuSimilarSmallQuesViewPageAdapter smallAdapter = holder.smallAdapter;
            if (smallAdapter != null) {
                smallAdapter.refresh();
            }
            if (holder.webView != null) {
                loadQuestionHtml(holder.item, holder.webView, holder);
            }
        }
    }

    /**
     * Stops playback on a built page: page 0 of the nested pager, and the stem page's pauseAudio
     * script function. The script result is ignored.
     */
    public void pauseItem(int position) {
        View itemView = null;
        if (holderCache.get(position) != null) {
            itemView = holderCache.get(position).get();
        }
        if (itemView != null) {
            PageHolder holder = (PageHolder) itemView.getTag();
            TikuSimilarSmallQuesViewPageAdapter smallAdapter = holder.smallAdapter;
            if (smallAdapter != null) {
                smallAdapter.pauseItem(0);
            }
            if (holder.webView != null) {
                holder.webView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Returns the cached view for this position when it is still alive. Otherwise a fresh page
        // is built, tagged and cached below.
        View itemView = null;
        if (holderCache.get(position) != null) {
            itemView = holderCache.get(position).get();
        }
        if (itemView == null) {
            // showBigQues enables the draggable stem area and showSmallBook enables the nested
            // sub-question pager. Both are decided from the question kind below.
            boolean showBigQues = false;
            boolean showSmallBook = false;
            TiKuSimilarQuesItemModel itemModel = items.get(position);
            PageHolder holder = new PageHolder();
            holder.item = itemModel;
            itemView = LayoutInflater.from(context).inflate(R.layout.do_tiku_hw_bigques_stem, container, false);
            holder.titleView = itemView.findViewById(R.id.tv_title);
            holder.indexView = itemView.findViewById(R.id.tv_index);
            holder.bigQuesLayout = itemView.findViewById(R.id.layout_bigQues);
            holder.webView = itemView.findViewById(R.id.bigQuesWebView);
            // JavaScript must be on for the MathJax page and for the bridge. The bridge is
            // registered as "Android" and carries this page's position so later keyboard events
            // can be routed back to it.
            holder.webView.getSettings().setJavaScriptEnabled(true);
            holder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            holder.webView.addJavascriptInterface(new JsBridge(holder.webView, holder.item, holder, position), "Android");
            holder.titleLayout = itemView.findViewById(R.id.rl_title);
            holder.myAnswerLayout = itemView.findViewById(R.id.layout_myanswer);
            holder.tipView = itemView.findViewById(R.id.tv_sim_ques_tip);
            holder.objAnswerLayout = itemView.findViewById(R.id.fl_obj_answer);
            holder.objAnswerView = itemView.findViewById(R.id.tv_obj_answer);
            holder.fillAnswerWeb = itemView.findViewById(R.id.wb_obj_answer);
            holder.microLesson = itemView.findViewById(R.id.cl_micro_lesson);

            // Starts the lesson view in the record's current submit state. loadQuestionHtml
            // initialises it again with true once the record is submitted.
            holder.microLesson.initMicroLesson(itemModel.getQueId(), UserInfoHelper.getUserId(), holder.item.getStuSimilarRecords().isSubmit());

            //选择题
            if (holder.item.isObjQues()) {
                // JY objective questions keep the full-height stem WebView, which renders both the
                // question and the answer controls. No nested pager is created for them.
                if (holder.item.isJYQues()) {
                    holder.myAnswerLayout = itemView.findViewById(R.id.layout_myanswer);
                    holder.tipView = itemView.findViewById(R.id.tv_sim_ques_tip);
                    holder.objAnswerView = itemView.findViewById(R.id.tv_obj_answer);
                } else {
                    // For example, three sub-questions show the stem area with the divider. One
                    // sub-question collapses the stem to zero height and hides the title, so the
                    // nested pager fills the page.
                    int size = holder.item.getQuestionWebModelList().size();
                    if (size > 1) {
                        showBigQues = true;
                    } else {
                        //不显示大题，和滑动拖动
                        ViewGroup.LayoutParams lp = holder.bigQuesLayout.getLayoutParams();
                        lp.height = 0;
                        holder.bigQuesLayout.setLayoutParams(lp);
                        holder.titleLayout.setVisibility(View.GONE);
                    }
                    showSmallBook = true;
                }
            } else {
                //主观题
                holder.answerRecycler = itemView.findViewById(R.id.recyclerViewImg);
                // Column count is computed from the two dimension resources. The same count is
                // passed to the spacing decoration so the gaps line up with the columns.
                int num = AppUtils.calcItemWidth(R.dimen.dp_20, R.dimen.dp_100);
                holder.answerRecycler.setLayoutManager(new GridLayoutManager(context, num));
                holder.answerRecycler.addItemDecoration(new DoHomeWorkImageItemSpaces(num, ResourceExtKt.getDimenPixelSize(R.dimen.dp_5)));
                //学生相似题提交
                BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder> imageAdapt;
                // Once submitted, the grid is read-only. A trailing add-button entry is dropped if
                // present, and taps open a preview only.
                if (holder.item.getStuSimilarRecords().isSubmit()) {
                    List<HomeWorkAnswerResBean> answerList = holder.item.getStuSimilarRecords().getAnswerResList();
                    //移除添加按钮
                    int size = answerList.size();
                    if (size > 0 && answerList.get(size - 1).isAddButton()) {
                        answerList.remove(size - 1);
                    }
                    imageAdapt = new AnswerImageViewAdapt(answerList, null, true, "", listener);

                    holder.answerRecycler.setAdapter(imageAdapt);
                    imageAdapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            //点击图片预览
                            if (listener != null) {
                                listener.onAddImageClick(adapter, ((AnswerImageViewAdapt) adapter).getData(), position);
                            }
                        }
                    });
                } else {
                    //学生相似题未提交
                    imageAdapt = new HomeWorkQuestionItemImageViewAdapt(context, holder.item.getStuSimilarRecords().getAnswerResListWithAdd(), null, "", listener);
                    holder.answerRecycler.setAdapter(imageAdapt);
                    imageAdapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            //两个按钮的点击，一个是添加，一个是预览
                            if (listener != null) {
                                listener.onAddImageClick(adapter, ((HomeWorkQuestionItemImageViewAdapt) adapter).getData(), position);
                            }
                        }
                    });
                }
            }

            //有多个小题时，可拖动调整大题区域高度
            if (showBigQues) {
                // ACTION_DOWN records the start Y, and each ACTION_MOVE passes the raw Y to
                // resizeAnswerArea with a 50dp minimum height and a 100dp offset. Returning true
                // keeps the divider receiving the rest of the gesture.
                holder.switchLayout = itemView.findViewById(R.id.switchlayout);
                holder.switchLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                int y = (int) event.getRawY();
                                resizeAnswerArea(holder.bigQuesLayout, y, ResourceExtKt.dpToPx(50.0F), ResourceExtKt.dpToPx(100.0F));
                                break;
                            case MotionEvent.ACTION_DOWN:
                                lastTouchY = (int) event.getRawY();
                                break;
                        }
                        return true;
                    }
                });
            } else {
                // The divider is hidden on every page without a draggable stem.
                holder.switchLayout = itemView.findViewById(R.id.switchlayout);
                holder.switchLayout.setVisibility(View.GONE);
            }
            if (showSmallBook) {
                holder.smallPager = itemView.findViewById(R.id.smallViewPager);
                // Only the judge, single-choice and multiple-choice callbacks act. Each one
                // advances the nested pager once the answered sub-question has a non-empty answer
                // and is not the last one. For example, with 3 sub-questions, answering index 1
                // moves to index 2, while answering index 2 stays put.
                holder.smallAdapter = new TikuSimilarSmallQuesViewPageAdapter(context, holder.smallPager, holder.item, holder.item.getQuestionWebModelList(), keyboardView, new HomeWorkItemListener() {
                    @Override
                    public void onAddImageClick(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> answerList, int index) {
                    }

                    @Override
                    public void onSaveAnswer() {
                    }

                    @Override
                    public void onItemJudgeClick(HomeWorkSmallQuesBean exerciseBean, int webQuesPosition) {
                        if (!TextUtils.isEmpty(((TikuWebObjQuesModel) holder.item.getQuestionWebModelList().get(webQuesPosition)).getStuAnswer())) {
                            if (holder.smallPager != null && (webQuesPosition + 1) < holder.smallAdapter.getCount()) {
                                holder.smallPager.setCurrentItem(webQuesPosition + 1, true);
                            }
                        }
                    }

                    @Override
                    public void onItemMultipleChoiceClick(HomeWorkSmallQuesBean exerciseBean, int webQuesPosition) {
                        if (!TextUtils.isEmpty(((TikuWebObjQuesModel) holder.item.getQuestionWebModelList().get(webQuesPosition)).getStuAnswer())) {
                            if (holder.smallPager != null && (webQuesPosition + 1) < holder.smallAdapter.getCount()) {
                                holder.smallPager.setCurrentItem(webQuesPosition + 1, true);
                            }
                        }
                    }

                    @Override
                    public void onItemSingleChoiceClick(HomeWorkSmallQuesBean exerciseBean, int webQuesPosition) {
                        if (!TextUtils.isEmpty(((TikuWebObjQuesModel) holder.item.getQuestionWebModelList().get(webQuesPosition)).getStuAnswer())) {
                            if (holder.smallPager != null && (webQuesPosition + 1) < holder.smallAdapter.getCount()) {
                                holder.smallPager.setCurrentItem(webQuesPosition + 1, true);
                            }
                        }
                    }

                    @Override
                    public void onItemFillEvaClick(BaseQuickAdapter adapter, FillEvaStuAnswerBean.AnswerBean answer, String type, int fillEvaIndex) {

                    }
                });
                //设置适配器
                holder.smallPager.setAdapter(holder.smallAdapter);
                // Keeps one neighbour on each side alive, so adjacent sub-question pages keep
                // their state while swiping.
                holder.smallPager.setOffscreenPageLimit(1);
                holder.smallPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the counter and the nested adapter's notion of the selected page
                        // in step with swipes.
                        bindTitle(holder, position);
                        holder.smallAdapter.selectPage(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
                // No page-selected event fires for the initial page, so the counter is set for
                // page 0 here.
                bindTitle(holder, 0);
            } else {
                ViewGroup.LayoutParams lp = holder.bigQuesLayout.getLayoutParams();
                // -1 is MATCH_PARENT, so without a nested pager the stem WebView takes the whole
                // page. This covers JY objective and subjective questions.
                lp.height = -1;
                holder.bigQuesLayout.setLayoutParams(lp);
            }
            // The tag must be set before caching, because every lookup helper casts getTag() to
            // PageHolder.
            itemView.setTag(holder);
            holderCache.put(position, new SoftReference(itemView));
        }
        // Runs for both new and cached views. destroyItem detached the cached view earlier, so
        // adding it again is valid.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Applies the drag delta to the stem height within bounds. For example, with lastTouchY 400, y
     * 430 and height 300, the new height is 330. It is applied only if it is at least minHeight
     * and at most four fifths of the screen height minus the offset; a 2000px screen and a 300px
     * offset give a 1300px cap. A rejected move leaves lastTouchY unchanged, so the next delta is
     * measured from the last accepted point.
     */
    private void resizeAnswerArea(View qview, int y, int minHeight, int offset) {
        int change = y - lastTouchY;
        if (change == 0) return;
        ViewGroup.LayoutParams lp = qview.getLayoutParams();
        int mh = lp.height + change;
        if (mh < minHeight) {
            return;
        }
        int screenHeight = getScreenHeight();
        if (mh > (screenHeight * 4 / 5 - offset)) {
            return;
        }
        lp.height = mh;
        qview.setLayoutParams(lp);
        lastTouchY = y;
    }

    /**
     * Uses the larger of width and height, so the value is the long side in either orientation. It
     * is computed once and then cached.
     */
    public int getScreenHeight() {
        if (screenHeight <= 0) {
            screenHeight = Math.max(ScreenUtil.getScreenHeight(), ScreenUtil.getScreenWidth());
        }
        return screenHeight;
    }

    /**
     * Writes the type name and a counter in the form "（current/total）". For example, position 1 of
     * 5 gives "（2/5）". Both spans run from index 1 to the length of the number, which skips the
     * opening full-width parenthesis; "（12/15）" enlarges and colours only "12".
     */
    private void bindTitle(PageHolder holder, int position) {
        holder.titleView.setText(holder.item.getTypename());
        String firText = String.valueOf(position + 1);
        String strNum = String.format(Locale.CHINA, "（%s/%d）", firText, holder.item.getQuestionWebModelList().size());
        SpannableString sp = new SpannableString(strNum);
        sp.setSpan(new RelativeSizeSpan(1.3f), 1, firText.length() + 1, 0);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#508DE8")), 1, firText.length() + 1, 0);
        holder.indexView.setText(sp);
    }

    /**
     * WebView calls these methods on its own background thread, not the main thread. Each method
     * therefore posts its work to a main-looper handler before touching views or models.
     */
    private class JsBridge {
        private WebView webView;
        private TiKuSimilarQuesItemModel model;
        private PageHolder holder;
        private int position;

        private Handler handler = new Handler(Looper.getMainLooper());

        public JsBridge(WebView webView, TiKuSimilarQuesItemModel model, PageHolder holder, int position) {
            this.webView = webView;
            this.model = model;
            this.holder = holder;
            this.position = position;
        }

        @JavascriptInterface
        public void callHtmlData() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadQuestionHtml(model, webView, holder);
                }
            });
        }

        @JavascriptInterface
        public void callKeyBoard(int index, int count, String content, String prefix) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (keyboardView != null) {
                        keyboardView.showKeyboard(new CustomKeyboardView.KeyPosition(position, index, count, content, prefix), TikuSimilarQuesViewPageAdapter.this);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setQuesStuAnswer(final String answer) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        model.getStuSimilarRecords().setStuAnswer(answer);
                        ((TikuWebObjQuesModel) model.getQuestionWebModelList().get(0)).setStuAnswer(answer);
                        if (model.getTypeid() == 8) {
                            listener.onItemMultipleChoiceClick(null, model.getIndex());
                        } else if (model.getTypeid() == 1) {
                            listener.onItemSingleChoiceClick(null, model.getIndex());
                        } else if (model.getTypeid() == 2) {
                            listener.onItemJudgeClick(null, model.getIndex());
                        }
                    }
                }
            });
        }
    }

    /**
     * Picks one of three page functions. loadJYObjQuesStr receives the first web model as JSON,
     * loadQuesHtml receives escaped HTML, and loadQuesHtmlWithAnswer also receives the tag ids and
     * the quoted student answer. After submission it also sets the result tip, the answer display,
     * the image grid and the lesson view. The script runs last and its result is ignored.
     */
    private void loadQuestionHtml(TiKuSimilarQuesItemModel model, WebView webView, PageHolder holder) {
        String script = "";
        if (model.getStuSimilarRecords().isSubmit()) {
            if (model.isJYQues()) {
                ((TikuWebObjQuesModel) model.getQuestionWebModelList().get(0)).setStuAnswer(model.getStuSimilarRecords().getStuAnswer());
                String json = GsonUtil.toJson(model.getQuestionWebModelList().get(0));
                // The JSON goes in as a JavaScript object literal, not a quoted string. A null
                // result produces an empty argument list.
                script = "javascript:loadJYObjQuesStr(" + (json == null ? "" : json) + ")";
            } else {
                String html;
                // Objective questions use q_html and subjective ones use html. A null value
                // becomes an empty string before escaping.
                if (model.isObjQues()) {
                    html = model.getStuSimilarQues().getQ_html();
                } else {
                    html = model.getStuSimilarQues().getHtml();
                }
                // The HTML is escaped to sit inside single quotes. quoteForJs formats the answer
                // differently for fill-in questions.
                script = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s',%s)",
                        TikuSimilarSubmitHelper.escapeContent(html == null ? "" : html),
                        GsonUtil.toJson(new TikuQuesTagIdsModel(model.getStuSimilarQues())),
                        TikuSimilarSubmitHelper.quoteForJs(model.getStuSimilarRecords().getStuAnswer(), model.isFillEva()));
            }
            //已提交的客观题，显示作答结果
            if (model.isObjQues() && model.isJYQues()) {
                // Result views appear only for submitted JY objective questions; other submitted
                // objective questions show their result inside the WebView.
                holder.tipView.setVisibility(View.VISIBLE);
                holder.myAnswerLayout.setVisibility(View.VISIBLE);
                holder.objAnswerLayout.setVisibility(View.VISIBLE);

                //正确错误
                if (holder.item.getTypeid() == 2) {//如果是判断题
                    // A stored answer of exactly "A" gets the correct label; any other value, null
                    // included, gets the wrong label.
                    if (TextUtils.equals("A", holder.item.getStuSimilarRecords().getStuAnswer())) {
                        holder.objAnswerView.setText("正确");
                    } else {
                        holder.objAnswerView.setText("错误");
                    }
                } else if (holder.item.getTypeid() == 7) {//填空题由于有公式展示为webView的形式
                    // The answer is stored as JSON with one entry per blank. If any blank contains
                    // a formula, every blank is joined into one labelled string and sent to the
                    // read-only WebView. Otherwise the blanks are shown in the text view, each
                    // coloured by whether isRight equals 1. A null parse result or an empty list
                    // leaves both views as they were.
                    FillEvaStuAnswerBean answer = GsonUtil.fromJson(holder.item.getStuSimilarRecords().getStuAnswer(), FillEvaStuAnswerBean.class);
                    if (answer != null && !answer.getAnswer().isEmpty()) {
                        boolean isContainFormula = false;
                        for (FillEvaStuAnswerBean.AnswerBean answerBean : answer.getAnswer()) {
                            if (answerBean.isContainFormula()) {
                                isContainFormula = true;
                                break;
                            }
                        }
                        if (isContainFormula) {
                            String answerStr = "";
                            for (int i = 0; i < answer.getAnswer().size(); i++) {
                                answerStr += "空" + (i + 1) + "：" + answer.getAnswer().get(i).getStuAnswer() + "；";
                            }
                            holder.objAnswerView.setVisibility(View.GONE);
                            holder.fillAnswerWeb.setVisibility(View.VISIBLE);
                            holder.fillAnswerWeb.reLoadWebView(new FillEvaShowAnswerBean(answerStr));
                            holder.fillAnswerWeb.setCanClick(false);
                        } else {
                            holder.objAnswerView.setVisibility(View.VISIBLE);
                            holder.fillAnswerWeb.setVisibility(View.GONE);
                            SpanUtils spanUtils = SpanUtils.with(holder.objAnswerView);
                            for (int i = 0; i < answer.getAnswer().size(); i++) {
                                spanUtils.append("空" + (i + 1))
                                        .append("：")
                                        .append(answer.getAnswer().get(i).getStuAnswer())
                                        .setForegroundColor(Color.parseColor(answer.getAnswer().get(i).getIsRight() == 1 ? "#07C29D" : "#EA5757"))
                                        .append("；");
                            }
                            // Applies the built spans to the text view given to SpanUtils.with.
                            spanUtils.create();
                        }
                    }

                } else {
                    //普通透传答案
                    holder.objAnswerView.setText(holder.item.getStuSimilarRecords().getStuAnswer());
                }
                //显示正确错误
                if (TimeUtil.isEqual(holder.item.getStuSimilarRecords().getScore(), holder.item.getStuSimilarRecords().getStuScore())
                        && !TimeUtil.isEqual(holder.item.getStuSimilarRecords().getScore(), "0")) {
                    // The correct tip is shown when TimeUtil.isEqual reports the student score
                    // equal to the full score and the full score is not "0". For example, score
                    // "5" with student score "5" gives the correct tip. A full score of "0" always
                    // gives the practice tip.
                    holder.tipView.setText("恭喜你，答对啦，要继续保持~");
                    holder.tipView.setTextColor(0xFF07C29D);
                    holder.tipView.setBackgroundColor(0xFFEBF9F2);
                } else {
                    holder.tipView.setText("加强练习，你会掌握的更牢固~");
                    holder.tipView.setTextColor(0xFFF56C6C);
                    holder.tipView.setBackgroundColor(0xFFFEF0F0);
                }
            } else if (!model.isObjQues()) {
                //显示 请认真检查你的作答哦~
                holder.tipView.setVisibility(View.VISIBLE);
                // Submitted subjective questions show a reminder to check the work instead of a
                // right or wrong verdict.
                holder.myAnswerLayout.setVisibility(View.VISIBLE);
                holder.tipView.setText("请认真检查你的作答哦~");
            }
            //学生答案图片展示刷新
            if (holder.answerRecycler != null) {
                // The page may have been built before submission with the add-enabled adapter, so
                // the grid is rebuilt as read-only here. A trailing add entry is dropped first.
                List<HomeWorkAnswerResBean> answerList = holder.item.getStuSimilarRecords().getAnswerResList();
                int size = answerList.size();
                if (size > 0 && answerList.get(size - 1).isAddButton()) {
                    answerList.remove(size - 1);
                }
                BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder> imageAdapt = new AnswerImageViewAdapt(answerList, null, true, "", listener);
                holder.answerRecycler.setAdapter(imageAdapt);
                imageAdapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //点击图片预览
                        if (listener != null) {
                            listener.onAddImageClick(adapter, ((AnswerImageViewAdapt) adapter).getData(), position);
                        }
                    }
                });
            }
            // Switches the lesson view to its submitted state, whatever state it was created with.
            holder.microLesson.initMicroLesson(model.getQueId(), UserInfoHelper.getUserId(), true);
        } else {
            //未提交
            if (model.isJYQues()) {
                // Before submission, the model is serialised without first copying the stored
                // answer into it.
                String json = GsonUtil.toJson(model.getQuestionWebModelList().get(0));
                script = "javascript:loadJYObjQuesStr(" + (json == null ? "" : json) + ")";
            } else if (model.isObjQues()) {
                script = "javascript:loadQuesHtml('" + TikuSimilarSubmitHelper.escapeContent(model.getStuSimilarQues().getQ_html()) + "')";
            } else {
                script = "javascript:loadQuesHtml('" + TikuSimilarSubmitHelper.escapeContent(model.getStuSimilarQues().getHtml()) + "')";
            }
        }
        // The callback ignores the returned value.
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }


    @Override
    public void onKeyboardInput(CustomKeyboardView.KeyboardEvent event) {
        View itemView = null;
        if (holderCache.get(event.position.pagePosition) != null) {
            itemView = holderCache.get(event.position.pagePosition).get();
        }
        if (itemView != null) {
            PageHolder holder = (PageHolder) itemView.getTag();
            holder.webView.evaluateJavascript(String.format("javascript:keyboardMsg(%s,%s,%s,'%s')",
                    event.type,
                    event.position.index,
                    event.position.count,
                    TikuSimilarSubmitHelper.escapeSingleQuote(event.value)), null);
            //-3：填空内容变化，-2：切换到下一空
            if (event.type == -3) {
                //更新填空答案
                FillEvaStuAnswerBean fillBean = FillEvaAnswerHelper.parseStuAnswer(holder.item.getStuSimilarRecords().getStuAnswer(), event.position.count);
                if (event.position.index >= 0 && fillBean.getBlankCount() > event.position.index) {
                    fillBean.getAnswer().get(event.position.index).setStuAnswer(event.value);
                    fillBean.getAnswer().get(event.position.index).setDefaultPrefix(event.position.prefix);
                }
                holder.item.getStuSimilarRecords().setStuAnswer(GsonUtil.toJson(fillBean));
                ((TikuWebObjQuesModel) holder.item.getQuestionWebModelList().get(0)).setStuAnswer(GsonUtil.toJson(fillBean));
                listener.onItemFillEvaClick(null, null, "", event.position.index);
            } else if (event.type == -2) {
                // Reaching the next-blank key on the last blank (index count - 1) closes the
                // keyboard instead of moving on.
                if (event.position.index == event.position.count - 1) {
                    keyboardView.hideKeyboard();
                }
            }
        }
    }
}
