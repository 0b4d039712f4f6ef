/*
 * Builds one pager page per small question of a homework report and exposes helpers that act on
 * pages already built. Each page shows the question stem in a WebView, a score stamp, a
 * micro-lesson entry, the student's answer and, where the question has sub-questions, a nested
 * ViewPager with a drag bar to resize the stem area. Built views are kept per position in a
 * SparseArray of soft references with a PageHolder as the view tag. reloadPage, pauseAudio2,
 * prevSmallQues and nextSmallQues look the page up there and do nothing when it was never built or
 * has been collected. The stem is injected by loadQuestionHtml, called from the "Android" JsBridge
 * or from reloadPage. Bridge callbacks are posted to the main thread, where they forward answers
 * to HomeWorkItemListener or open resource previews.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.browser.MKBrowserActivity;
import com.brasavia.common.config.ApiUrls;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.utils.TypefaceCache;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaShowAnswerBean;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.filleva.view.FillEvaShowAnswerWebView;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.TikuSimilarQuesActivity;
import com.brasavia.homework.dotikuhomework.model.DocType;
import com.brasavia.homework.dotikuhomework.model.LoadImageModel;
import com.brasavia.homework.dotikuhomework.preview.FilePreviewHelper;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.lib_microlesson.MicroLessonActivity;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.ToastUtils;

import app.layout.ColorRes2;
import app.layout.DimenRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.screen.orientation.ScreenOrientation;

import java.lang.ref.SoftReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The page object handed to the ViewPager is the page View itself, and positions index
 * smallQuesList directly, so the list must not change size while the adapter is attached.
 */
public class TikuHWReportSmallQuesViewPageAdapter extends PagerAdapter {
    private Context context;
    private boolean isTeacherView ;
    /**
     * Raw screen Y of the last accepted drag point, shared by every page's drag bar; set on
     * ACTION_DOWN and advanced only when resizeByDrag applies a new height.
     */
    private int lastRawY;
    private List<HomeWorkSmallQuesBean> smallQuesList;
    private HomeWorkBigQuesBean bigQues;
    private HomeWorkInfoBean homeWorkInfo;
    private HomeWorkListBean homeWork;
    /**
     * Re-read from the saved orientation at the start of each instantiateItem, so a page's layout
     * follows the orientation at the time it is built; it is unboxed in conditions and must not be
     * null there.
     */
    private Boolean isLandscape;
    /**
     * Zero until getMaxHeight first computes and caches the larger screen dimension.
     */
    private int screenSize;
    private TikuHWReportQuesViewPageAdapter.PageListener callback;
    private HomeWorkItemListener listener;
    /**
     * Soft references let the system drop built pages under memory pressure; a cleared entry
     * simply makes instantiateItem rebuild that position.
     */
    private SparseArray<SoftReference<View>> viewCache;//缓存页面

    public TikuHWReportSmallQuesViewPageAdapter(Context context,boolean isTeacherView ,
                                     HomeWorkListBean homeWork,
                                     HomeWorkInfoBean homeWorkInfo,
                                     HomeWorkBigQuesBean bigQues,
                                     List<HomeWorkSmallQuesBean> smallQuesList,
                                     HomeWorkItemListener listener,
                                     TikuHWReportQuesViewPageAdapter.PageListener callback) {
        this.context = context;
        this.isTeacherView = isTeacherView;
        this.homeWork = homeWork;
        this.homeWorkInfo=homeWorkInfo;
        this.bigQues = bigQues;
        this.smallQuesList = smallQuesList;
        this.listener = listener;
        // smallQuesList must be non-null here; its size only sets the initial capacity of the
        // cache.
        viewCache = new SparseArray<>(smallQuesList.size());
        this.callback = callback;
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        // Matches the View returned by instantiateItem, which is its own key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the cache entry remains, so a page coming back keeps its loaded
        // WebView and nested pager state instead of being rebuilt.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return smallQuesList.size();

    }

    /**
     * Per-page view and data references stored as the page view's tag; fields a page's layout
     * branch does not use stay null, which the lookup methods check before use.
     */
    private class PageHolder {
        HomeWorkSmallQuesBean ques;
        WebView quesWebView;
        FillEvaShowAnswerWebView fillEvaAnswerWebView;
        FrameLayout objAnswerLayout;
        RecyclerView answerImageRecycler;
        TextView objAnswerText;
        FrameLayout correctObjAnswerLayout;
        TextView correctObjAnswerText;
        RelativeLayout correctAnswerLayout;
        Button moreQuesButton;
        TextView titleText;
        TextView indexText;
        ViewPager subQuesPager;
        FrameLayout bigQuesLayout;
        RelativeLayout switchLayout;
        TextView topicTitleText;
        TikuHWReportSubQuesViewPageAdapter subQuesAdapter;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The orientation is read fresh here because it decides both the layout choice and whether
        // the drag bar is enabled.
        isLandscape = ScreenOrientation.readSavedOrientation();
        View view = null;
        // A cached, still-alive view skips all building below and is only re-added to the
        // container.
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view == null) {

            HomeWorkSmallQuesBean item = smallQuesList.get(position);
            PageHolder holder = new PageHolder();
            holder.ques = item;
            // Subjective photo questions use the portrait stem layout; questions with
            // sub-questions use the landscape layout only in landscape; everything else uses the
            // portrait stem layout.
            if (!holder.ques.isObjQues()
                    && holder.ques.getIsPhoto() == 1) {
                view = LayoutInflater.from(context)
                        .inflate(LayoutIds.do_tiku_hw_bigques_stem, container, false);
            } else if (holder.ques.getSmallSubQuesList() != null
                    && holder.ques.getSmallSubQuesList().size() > 0 && isLandscape) {
                //横屏切换布局
                view = LayoutInflater.from(context)
                        .inflate(LayoutIds.do_tiku_hw_bigques_stem_land, container, false);
            } else {
                view = LayoutInflater.from(context)
                        .inflate(LayoutIds. do_tiku_hw_bigques_stem, container, false);
            }
            RelativeLayout layoutMyanswer = (RelativeLayout) view.findViewById(IdRes2.layout_myanswer);
            TextView tvMyAnswerTitle = (TextView) view.findViewById(IdRes2.tv_my_answer_title);
            // The answer heading depends only on whether a teacher is viewing.
            tvMyAnswerTitle.setText(isTeacherView ? "TA的作答" : "我的作答");

            holder.moreQuesButton = (Button) view.findViewById(IdRes2.btn_moreQues);
            holder.titleText = (TextView) view.findViewById(IdRes2.tv_title);
            holder.indexText = (TextView) view.findViewById(IdRes2.tv_index);
            holder.bigQuesLayout = (FrameLayout) view.findViewById(IdRes2.layout_bigQues);
            RelativeLayout rlTitle = (RelativeLayout) view.findViewById(IdRes2.rl_title);
            holder.objAnswerLayout = (FrameLayout) view.findViewById(IdRes2.fl_obj_answer);
            holder.objAnswerText = (TextView) view.findViewById(IdRes2.tv_obj_answer);
            holder.fillEvaAnswerWebView = (FillEvaShowAnswerWebView) view.findViewById(IdRes2.wb_obj_answer);

            View clMicroLesson = view.findViewById(IdRes2.cl_micro_lesson);
            // The micro-lesson block is shown only when at least one of the two micro-course
            // strings is non-empty. The count shown comes from getLessonModels().
            if (TextUtils.isEmpty(item.getCommonMicroCourse()) && TextUtils.isEmpty(item.getStuMicroCourse())) {
                clMicroLesson.setVisibility(View.GONE);
            } else {
                //显示教师答案/我的作答下添加的微课信息
                clMicroLesson.setVisibility(View.VISIBLE);
                TextView tvMicroCount = clMicroLesson.findViewById(IdRes2.tv_micro_count);
                // The count is the size of getLessonModels(), e.g. three models show 共3个, and the
                // click opens those same models.
                tvMicroCount.setText(String.format("共%s个", item.getLessonModels().size()));
                clMicroLesson.findViewById(IdRes2.stv_add_micro_course).setOnClickListener(v -> onAddMicroCourse(item, v));
            }

            // Three flags chosen below drive the rest of the build: showNewView shows the score
            // stamp and answer section, hasChild builds the nested pager, isShowBtnSwitch enables
            // the drag bar. Photo subjective and plain questions get 1,0,0; sub-questions in
            // portrait get 0,1,1; in landscape 0,1,0.
            int showNewView = 1;
            int hasChild = 0;
            int isShowBtnSwitch = 0;
            if (!holder.ques.isObjQues()
                    && holder.ques.getIsPhoto() == 1) {

                // The similar-question button appears only in the student view and only when
                // SchoolConfigHelper.isNeverEnabled() returns true; otherwise it keeps its layout
                // visibility.
                if (!isTeacherView && SchoolConfigHelper.isNeverEnabled()) {
                    holder.moreQuesButton.setVisibility(View.VISIBLE);
                    holder.moreQuesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TikuSimilarQuesActivity.start(context, homeWork, homeWorkInfo, holder.ques.getQuestionId());
                        }
                    });
                }

                // Without a nested pager the stem area takes the whole page height.
                ViewGroup.LayoutParams ps = holder.bigQuesLayout.getLayoutParams();
                ps.height = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.bigQuesLayout.setLayoutParams(ps);
                showNewView = 1;
                hasChild = 0;
                isShowBtnSwitch = 0;
            } else {
                if (holder.ques.getSmallSubQuesList() != null
                        && holder.ques.getSmallSubQuesList().size() > 0) {
                    //有子题
                    hasChild = 1;
                    showNewView = 0;
                    if (isLandscape) {
                        showNewView = 0;
                        isShowBtnSwitch = 0;
                    } else {
                        showNewView = 0;
                        isShowBtnSwitch = 1;

                        // In portrait the stem starts at the dp_130 height so the nested pager
                        // gets the rest; this is also the positive pixel height that resizeByDrag
                        // later adds offsets to.
                        ViewGroup.LayoutParams ps = holder.bigQuesLayout.getLayoutParams();
                        ps.height = context.getResources().getDimensionPixelSize(DimenRes2.dp_130);
                        holder.bigQuesLayout.setLayoutParams(ps);
                    }
                } else {
                    if (!isTeacherView && SchoolConfigHelper.isNeverEnabled()) {
                        holder.moreQuesButton.setVisibility(View.VISIBLE);
                        holder.moreQuesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TikuSimilarQuesActivity.start(context, homeWork, homeWorkInfo, holder.ques.getQuestionId());
                            }
                        });
                    }

                    ViewGroup.LayoutParams ps = holder.bigQuesLayout.getLayoutParams();
                    ps.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.bigQuesLayout.setLayoutParams(ps);
                    showNewView = 1;
                    hasChild = 0;
                    isShowBtnSwitch = 0;
                }
            }
            // The topic title is touched only when a topic name exists; otherwise the view keeps
            // its layout default.
            if (!TextUtils.isEmpty(holder.ques.getTopicName())) {
                holder.topicTitleText = (TextView) view.findViewById(IdRes2.stv_topic_title);
                holder.topicTitleText.setVisibility(View.VISIBLE);
                holder.topicTitleText.setText(holder.ques.getTopicName());
            }

            holder.quesWebView = (WebView) view.findViewById(IdRes2.bigQuesWebView);
            WebSettings settings = holder.quesWebView.getSettings();
            // JavaScript is required because the stem is pushed in with evaluateJavascript and the
            // page calls back through the bridge.
            settings.setJavaScriptEnabled(true);

            // instantiateItem never injects the stem itself; content appears once the page calls
            // callHtmlData through the bridge or reloadPage runs.
            holder.quesWebView.loadUrl("file:///android_asset/tikuweb/mathjax.html");

            // The bridge is bound to this page's WebView and bean, so its callbacks always act on
            // the question the page was built for.
            holder.quesWebView.addJavascriptInterface(new JsBridge(holder.quesWebView, holder.ques), "Android");

            if (showNewView != 0) {
                // Score stamp only for pages without sub-questions; the rotation and typeface are
                // purely visual.
                Typeface typeFaceDin = TypefaceCache.getTypeface("fonts/font.ttf");
                TextView tvScore = (TextView) view.findViewById(IdRes2.tv_score);
                tvScore.setVisibility(View.VISIBLE);
                tvScore.setRotation(-10.0f);
                tvScore.setTypeface(typeFaceDin);

                // Corrected means correctState 1, published means isPublishAnswer is non-zero; see
                // formatScore for the resulting text.
                tvScore.setText(formatScore(holder.ques.getCorrectState() == 1,
                        homeWorkInfo.getIsPublishAnswer() == 0 ? false : true,
                        holder.ques.isObjQues(), holder.ques.getStuScores()));

                layoutMyanswer.setVisibility(View.VISIBLE);
                if (item.isObjQues()) {

                    holder.objAnswerLayout.setVisibility(View.VISIBLE);

                    // For typeId "2", the type that setQuesStuAnswer routes to onItemJudgeClick,
                    // the stored answer "A" is shown as 正确, any other non-empty value as 错误, and
                    // empty as unanswered in grey.
                    if (holder.ques.getTypeId().equals("2")) {
                        if (TextUtils.isEmpty(holder.ques.getStuAnswer())) {
                            holder.objAnswerText.setText("该题未作答");
                            holder.objAnswerText.setTextColor(context.getResources().getColor(ColorRes2.text_black_9));
                        } else if (TextUtils.equals("A", holder.ques.getStuAnswer())) {
                            holder.objAnswerText.setText("正确");
                        } else {
                            holder.objAnswerText.setText("错误");
                        }
                    } else if (holder.ques.getTypeId().equals("7")) {
                        // For typeId "7" the student answer is JSON; a null parse result or an
                        // empty answer list sets no text at all, and a non-null bean must carry a
                        // non-null answer list.
                        FillEvaStuAnswerBean fillEvaStuAnswerBean = GsonUtil.fromJson(holder.ques.getStuAnswer(), FillEvaStuAnswerBean.class);
                        if (fillEvaStuAnswerBean!=null && !fillEvaStuAnswerBean.getAnswer().isEmpty()) {
                            // One blank containing a formula is enough to render every blank
                            // through the answer WebView instead of the text view.
                            boolean isFormula = false;
                            for (FillEvaStuAnswerBean.AnswerBean answerBean : fillEvaStuAnswerBean.getAnswer()) {
                                if (answerBean.isContainFormula()) {
                                    isFormula = true;
                                    break;
                                }
                            }
                            if (isFormula) {
                                String text = "";
                                for (int j = 0; j < fillEvaStuAnswerBean.getAnswer().size(); j++) {
                                    String kongStr = "空";
                                    String stuAnswerStr = fillEvaStuAnswerBean.getAnswer().get(j).getStuAnswer();
                                    // Each blank adds 空n：answer；, so two blanks answered a and b
                                    // give 空1：a；空2：b； with an empty answer appearing as empty text
                                    // after the colon.
                                    text = text + kongStr + (j + 1) + "：" + stuAnswerStr+"；";
                                }
                                holder.objAnswerText.setVisibility(View.GONE);
                                holder.fillEvaAnswerWebView.setVisibility(View.VISIBLE);
                                holder.fillEvaAnswerWebView.reLoadWebView(new FillEvaShowAnswerBean(text));
                                holder.fillEvaAnswerWebView.setCanClick(false);
                            } else {
                                holder.objAnswerText.setVisibility(View.VISIBLE);
                                holder.fillEvaAnswerWebView.setVisibility(View.GONE);
                                // The text path marks empty blanks 该题未作答 in grey; answered blanks
                                // get a right or wrong colour from isRight only once answers are
                                // published, and keep the default colour before that.
                                SpanUtils teacherCorrectSpan = SpanUtils.with(holder.objAnswerText);
                                for (int j = 0; j < fillEvaStuAnswerBean.getAnswer().size(); j++) {
                                    String stuAnswerStr = fillEvaStuAnswerBean.getAnswer().get(j).getStuAnswer();
                                    teacherCorrectSpan.append("空" + (j + 1));
                                    teacherCorrectSpan.append("：");
                                    teacherCorrectSpan.append(TextUtils.isEmpty(stuAnswerStr) ? "该题未作答" : stuAnswerStr);
                                    if (TextUtils.isEmpty(stuAnswerStr)) {
                                        teacherCorrectSpan.setForegroundColor(context.getResources().getColor(ColorRes2.text_black_9));
                                    } else {
                                        //判断展示正确还是错误的颜色
                                        if (homeWorkInfo.getIsPublishAnswer() != 0) {
                                            teacherCorrectSpan.setForegroundColor(Color.parseColor(fillEvaStuAnswerBean.getAnswer().get(j).getIsRight() == 1 ? "#07C29D" : "#EA5757"));
                                        }
                                    }
                                    teacherCorrectSpan.append("；");
                                }
                                teacherCorrectSpan.create();
                            }
                        }
                    } else {
                        // Other objective types show the raw stored answer; an empty answer shows
                        // a pen-and-paper message when homeWork.getFirstType() is 5 or more,
                        // otherwise the unanswered text, both in grey.
                        if (TextUtils.isEmpty(holder.ques.getStuAnswer())) {
                            if(homeWork.getFirstType()>= 5){
                                holder.objAnswerText.setText("纸笔作业，学生未用智能笔作答");
                            }else{
                                holder.objAnswerText.setText("该题未作答");
                            }
                            holder.objAnswerText.setTextColor(context.getResources().getColor(ColorRes2.text_black_9));
                        } else {
                            holder.objAnswerText.setText(holder.ques.getStuAnswer());
                        }
                        // For first type 5 or more the correct-answer block is also shown, with a
                        // grey placeholder when the question has no answer set.
                        if(homeWork.getFirstType()>= 5){
                            holder.correctObjAnswerLayout = (FrameLayout) view.findViewById(IdRes2.fl_correct_obj_answer);
                            holder.correctObjAnswerText = (TextView) view.findViewById(IdRes2.tv_correct_obj_answer);
                            holder.correctAnswerLayout = (RelativeLayout) view.findViewById(IdRes2.layout_correct_answer);
                            holder.correctAnswerLayout.setVisibility(View.VISIBLE);
                            holder.correctObjAnswerLayout.setVisibility(View.VISIBLE);
                            if(TextUtils.isEmpty(holder.ques.getAnswer()) ){
                                holder.correctObjAnswerText.setText("老师未添加正确答案~");
                                holder.correctObjAnswerText.setTextColor(context.getResources().getColor(ColorRes2.text_black_9));
                            }else{
                                holder.correctObjAnswerText.setText(holder.ques.getAnswer());
                            }
                            
                        }
                    }
                } else {
                    // Subjective questions on this path have no objective answer area.
                    holder.objAnswerLayout.setVisibility(View.GONE);
                }
            }

            // The drag bar is live only for portrait pages with sub-questions; every other page
            // hides it.
            if (isShowBtnSwitch !=0) {
                FrameLayout layoutSmallQues = (FrameLayout) view.findViewById(IdRes2.layout_smallQues);
                holder.switchLayout = (RelativeLayout) view.findViewById(IdRes2.switchlayout);
                // 拖动切换条调整题干区域高度
                holder.switchLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // The start point must be recorded here because resizeByDrag
                                // measures each move against lastRawY.
                                lastRawY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int currentRawY = (int) event.getRawY();
                                // The stem never shrinks below 50dp and stays 100dp under four
                                // fifths of the larger screen dimension.
                                resizeByDrag(holder.bigQuesLayout, currentRawY, ResourceExtKt.getDpInfo(50.0f), ResourceExtKt.getDpInfo(100.0f));
                                break;
                            default:
                                break;
                        }
                        // Consuming every event keeps the MOVE stream coming to the bar after
                        // DOWN.
                        return true;
                    }
                });

            } else {
                holder.switchLayout = (RelativeLayout) view.findViewById(IdRes2.switchlayout);
                holder.switchLayout.setVisibility(View.GONE);
            }
            //图片题
            if (holder.ques.getIsPhoto() == 1 && !item.isObjQues()) {

                // Image source: a student viewing homework that needs revision (isRevise 1,
                // reviseState 0, correctState 2) on a question that also needs revision sees
                // getCorrectListWithAdd; otherwise a corrected question shows getCorrectList;
                // otherwise the raw answer resources.
                List<HomeWorkAnswerResBean> dataList = holder.ques.getAnswerResList();
                boolean isRevised = homeWorkInfo.getIsRevise() == 1 && homeWorkInfo.getReviseState() == 0 && homeWorkInfo.getCorrectState() == 2;
                if(!isTeacherView && isRevised && holder.ques.getIsRevise() == 1 && holder.ques.getReviseState()==0){
                    dataList = holder.ques.getCorrectListWithAdd();
                }else if (holder.ques.getCorrectState() == 1) {
                    //已批改
                    dataList = holder.ques.getCorrectList();
                }
                // A null or empty list shows the unanswered title, switched to the pen-and-paper
                // message at 15sp when homeWorkInfo's first type is 5 or more; the grid below is
                // still set up with that list.
                if (dataList != null && dataList.size() > 0) {
                } else {
                    TextView tv = (TextView) view.findViewById(IdRes2.tv_answer_title_unanswered);
                    tv.setVisibility(View.VISIBLE);
                    if(homeWorkInfo.getFirstType()>= 5){
                        tv.setText("纸笔作业，学生未用智能笔作答");
                        tv.setTextSize(15);
                    }
                }
                holder.answerImageRecycler = (RecyclerView) view.findViewById(IdRes2.recyclerViewImg);
                // The column count is computed by AppUtils from the dp_20 and dp_100 dimensions
                // and reused by the spacing decoration so both agree.
                int spanCount = AppUtils.calcItemWidth(DimenRes2.dp_20, DimenRes2.dp_100);
                holder.answerImageRecycler.setLayoutManager(new GridLayoutManager(context, spanCount));
                holder.answerImageRecycler.addItemDecoration(new DoHomeWorkImageItemSpaces(spanCount, ResourceExtKt.getDimenPixelSize(DimenRes2.dp_5)));
                AnswerImageViewAdapt answerDataAdapt = new AnswerImageViewAdapt(dataList,
                        homeWorkInfo,true,
                        holder.ques.getComment(),listener);
                holder.answerImageRecycler.setAdapter(answerDataAdapt);
                answerDataAdapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            // Taps pass the adapter's current data and the tapped index to the
                            // listener; with no listener they are ignored.
                            listener.onAddImageClick(adapter, ((AnswerImageViewAdapt) adapter).getData(), position);
                        }
                    }
                });
            }

            if (hasChild != 0) {
                // Only pages with sub-questions get a nested pager and sub adapter, which is what
                // prevSmallQues, nextSmallQues and reloadPage test for.
                holder.subQuesPager = (ViewPager) view.findViewById(IdRes2.smallViewPager);
                holder.subQuesAdapter = new TikuHWReportSubQuesViewPageAdapter(context,isTeacherView,  homeWork,
                        homeWorkInfo, holder.ques.getQuestionId(), holder.ques.getSmallSubQuesList(), listener);
                holder.subQuesPager.setAdapter(holder.subQuesAdapter);//绑定适配器
                // Keeps one sub page on each side of the current one alive.
                holder.subQuesPager.setOffscreenPageLimit(1);
                // The selected sub index lives on the bean, so a rebuilt page reopens on the
                // sub-question last shown.
                holder.subQuesPager.setCurrentItem(holder.ques.getSelectSmallQuesIndex());
                holder.subQuesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Persisting the index on the bean is what isLastQuesPage and
                        // updateIndexText read; the callback then lets the owner react to the
                        // change.
                        holder.ques.setSelectSmallQuesIndex(position);
                        updateIndexText(holder);

                        if (callback != null) {
                            callback.onSmallQuesChanged();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Sets the title and counter for the initial sub-question before any page change
                // fires.
                updateIndexText(holder);

            }
            // The tag is how the lookup methods recover this page's holder later.
            view.setTag(holder);
            viewCache.put(position, new SoftReference<View>(view));

        }
        // Reached for both new and cached views; a cached view was detached in destroyItem, so it
        // can be added again.
        container.addView(view);
        return view;
    }

    /**
     * 是否是最后一题
     */
    public boolean isLastQuesPage(int position) {
        // A null list or a position past the end counts as the last question.
        if (smallQuesList == null || position >= smallQuesList.size()) {
            return true;
        }
        HomeWorkSmallQuesBean item = smallQuesList.get(position);

        if (!item.isObjQues()
                && item.getIsPhoto() == 1) {
            //如果是图片题，小题只有一题
            return true;
        } else if (item.getSmallSubQuesList() != null && item.getSmallSubQuesList().size() > 0) {
            //有子题
            return item.getSmallSubQuesList() != null
                    && item.getSelectSmallQuesIndex() + 1 >= item.getSmallSubQuesList().size();

        } else {
            return true;
        }
    }

    /**
     * Uses the larger of height and width, so the limit is the same in either orientation; the
     * value is computed once and then cached.
     */
    public int getMaxHeight() {
        if (screenSize <= 0) {
            screenSize = Math.max(ScreenUtil.getScreenHeight(), ScreenUtil.getScreenWidth());
        }

        return screenSize;
    }

    /**
     * Not corrected and not objective gives 待批改; otherwise unpublished gives 待公布; published
     * formats to one decimal with HALF_UP and strips .0, e.g. 4.25 becomes 4.3分 and 5.0 becomes
     * 5分.
     */
    private String formatScore(boolean isCorrected, boolean isPublished, boolean isObj, float score) {
        if (isCorrected || isObj) {
            if (isPublished) {
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                String amountString = decimalFormat.format(score);

                return amountString.replace(".0", "") + "分";
            } else {
                return "待公布";
            }
        } else {
            return "待批改";
        }
    }

    /**
     * Re-injects the stem into a cached page and every sub-question of its nested adapter; a page
     * not in the cache, or already collected, is left alone.
     */
    public void reloadPage(int position) {
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.quesWebView != null) {
                loadQuestionHtml(holder.ques, holder.quesWebView);

            }
            if(holder.subQuesAdapter!=null){
                for(int i=0;i<holder.subQuesAdapter.getCount();i++){
                    holder.subQuesAdapter.reloadQuesHtml(i);
                }

            }

        }
    }

    /**
     * Calls the page script's pauseAudio function; the result is ignored and an uncached page is
     * skipped.
     */
    public void pauseAudio2(int position) {
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.quesWebView != null) {
                String jsStr = "javascript:pauseAudio()";
                holder.quesWebView.evaluateJavascript(jsStr, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }

        }
    }

    /**
     * Returns true only when it moved the nested pager back one sub page; no cached view, no
     * nested pager, or already at the first sub page all return false.
     */
    public boolean prevSmallQues(int position) {
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.subQuesPager != null) {
                int currentPageIndex = holder.subQuesPager.getCurrentItem();

                if (currentPageIndex - 1 >= 0) {
                    int targetPageIndex = currentPageIndex - 1;
                    holder.subQuesPager.setCurrentItem(targetPageIndex, true);

                    return true;
                }

            }

        }
        return false;

    }

    /**
     * Returns true only when another sub page exists after the current one and the nested pager
     * was moved to it; otherwise false.
     */
    public boolean nextSmallQues(int position) {
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.subQuesPager != null) {
                int currentPageIndex = holder.subQuesPager.getCurrentItem();

                if (currentPageIndex + 1 < holder.subQuesAdapter.getCount()) {
                    int targetPageIndex = currentPageIndex + 1;
                    holder.subQuesPager.setCurrentItem(targetPageIndex, true);

                    return true;
                }

            }

        }
        return false;
    }

    /**
     * Adds the drag offset to the current height but drops the move when the result falls below
     * minHeight or exceeds getMaxHeight()*4/5 - maxHeightOffset. Example: height 390, lastRawY
     * 500, current 520 gives 410 if within bounds. A rejected move leaves lastRawY unchanged, so
     * the next move is measured from the last accepted point.
     */
    private void resizeByDrag(View view, int curRawY, int minHeight, int maxHeightOffset) {
        int offset = curRawY - lastRawY;

        if (offset == 0) {
            return;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();

        int targetHeight = lp.height + offset;
        if (targetHeight < minHeight) {
            return;
        }
        if (targetHeight > getMaxHeight() * 4 / 5 - maxHeightOffset) {
            return;
        }
        lp.height = targetHeight;
        view.setLayoutParams(lp);

        lastRawY = curRawY;
    }

    /**
     * The title comes from the selected sub-question's typeId, which must be a numeric string or
     * parseInt throws.
     */
    private void updateIndexText(PageHolder holder) {
        HomeWorkSmallQuesBean selected = holder.ques.getSmallSubQuesList().get(holder.ques.getSelectSmallQuesIndex());
        holder.titleText.setText(TikuSimilarSubmitHelper.getSimpleTypeName(Integer.parseInt(selected.getTypeId())));
        String index = String.valueOf(holder.ques.getSelectSmallQuesIndex() + 1);
        // Example: sub-question 2 of 5 gives （2/5）; the spans run from index 1 for index.length()
        // characters, so they cover just the current number, also for two digits such as 12.
        String content = String.format(Locale.CHINA, "（%s/%d）", index, holder.ques.getSmallSubQuesList().size());
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 1, index.length() + 1, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#508DE8")), 1, index.length() + 1, 0);
        holder.indexText.setText(spannableString);
    }

    private void loadQuestionHtml(HomeWorkSmallQuesBean item, WebView target) {
        String jsStr = "";
        String data = item.getQuestionStem();
        // The stem defaults to getQuestionStem; subjective photo questions, and objective ones
        // with a question id and no sub-questions, use getQuestionStemHtml instead; null becomes
        // empty.
        if (item.getIsPhoto() == 1 && !item.isObjQues()) {
            data = item.getQuestionStemHtml();
        } else if (item.isObjQues() && !TextUtils.isEmpty(item.getQuestionId()) && (item.getSmallSubQuesList() == null || item.getSmallSubQuesList().size() <= 0)) {
            data = item.getQuestionStemHtml();
        }
        if (data == null) {
            data = "";
        }
        // For hwTypeCode 103 or 108 the page receives the question web model as JSON with its
        // publish flag set to match isPublishAnswer, and the stem string chosen above is not sent.
        if ("103".equals(homeWorkInfo.getHwTypeCode()) || "108".equals(homeWorkInfo.getHwTypeCode())) {
            if (item.getQuestionWebModel() != null) {
                if (homeWorkInfo.getIsPublishAnswer() == 1) {
                    item.getQuestionWebModel().setIsPublish("1");
                } else {
                    item.getQuestionWebModel().setIsPublish("0");
                }
            }
            String json = GsonUtil.toJson(item.getQuestionWebModel());
            jsStr = "javascript:loadJYObjQuesStr(" + (json != null ? json : "") + ")";
        } else {
            // Otherwise published answers send the stem, the tag id string and the student answer
            // quoted by TikuSimilarSubmitHelper; unpublished sends the stem alone. String.valueOf
            // turns a null tag string into the text null.
            if (homeWorkInfo.getIsPublishAnswer() == 1) {
                jsStr = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s',%s)",
                        escapeJsString(data), escapeJsString(String.valueOf(item.getTikuQuesTagIdsStr())),
                        TikuSimilarSubmitHelper.quoteForJs(item.getStuAnswer(), item.isFillEva()));
            } else {
                jsStr = "javascript:loadQuesHtml(" + "'" + escapeJsString(data) + "'" + ")";
            }

        }
        // For subjective photo questions the finished script is passed through removeEditableAttr,
        // so this must run after jsStr is fully built.
        if (item.getIsPhoto() == 1 && !item.isObjQues()) {
            jsStr = TikuSimilarSubmitHelper.removeEditableAttr(jsStr);
        }
        LogUtils.log("evaluateJavascript", jsStr);
        target.evaluateJavascript(jsStr, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    /**
     * Escapes the characters that would end or break a single-quoted script literal: backslash,
     * quote, CR, LF and the two Unicode line separators. Example: it's plus a newline becomes
     * it\'s\n. A null value throws, so callers pass non-null text.
     */
    private static String escapeJsString(String value) {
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
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Codes -1, 0 and -2 show a toast and return false; any other value is treated as ready. A
     * null code throws when switched on.
     */
    private Boolean isResourceReady(String convertState) {
        switch (convertState) {
            case "-1":
                ToastUtils.showShort("资源转换中");
                return false;
            case "0":
                ToastUtils.showShort("资源待转换");
                return false;
            case "-2":
                ToastUtils.showShort("资源转换失败");
                return false;
            default:
                return true;
        }
    }

    /**
     * Opens the lesson player with this question's lesson models and the saved orientation.
     */
    private void onAddMicroCourse(HomeWorkSmallQuesBean item, View v) {
        MicroLessonActivity.startWithModels(context, item.getLessonModels(), ScreenOrientation.readSavedOrientation());
    }

    /**
     * Script-facing callbacks arrive off the main thread, so each one posts its work to the
     * main-looper handler before touching views, beans or listeners.
     */
    private class JsBridge {
        private Handler handler = new Handler(Looper.getMainLooper());

        private HomeWorkSmallQuesBean bean;
        private WebView webView;

        public JsBridge(WebView webView, HomeWorkSmallQuesBean bean) {
            this.webView = webView;
            this.bean = bean;
        }

        /**
         * Lets the page pull its content when it is ready; the stem is injected into the WebView
         * this bridge was created for.
         */
        @JavascriptInterface
        public void callHtmlData() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadQuestionHtml(bean, webView);
                }
            });
        }

        /**
         * Arguments are reordered when passed on; handleQuesClick takes them by name, not by
         * position.
         */
        @JavascriptInterface
        public void quesClick(String fileUrl, String fileName, String convertState, String fileType,
                              String resultUrl, String imgUrl, String imgCount, String fileUrlNew) {
            handler.post(() -> handleQuesClick(fileType, convertState, fileUrlNew, fileUrl, fileName, resultUrl, imgCount, imgUrl));
        }

        /**
         * For fileType "2" an unready conversion stops here with a toast. An empty fileUrlNew
         * opens fileUrl in the in-app browser, fileType "1" opens the file preview, and anything
         * else previews images built from the conversion data. fileType and fileUrlNew must be
         * non-null, and imgCount and convertState must be integer strings on the image path.
         */
        private void handleQuesClick(String fileType, String convertState, String fileUrlNew, String fileUrl, String fileName, String resultUrl, String imgCount, String imgUrl) {
            if (fileType.equals("2") && !isResourceReady(convertState)) {
                return;
            }

            if (fileUrlNew.isEmpty()) {
                MKBrowserActivity.start(ActivityUtils.getTopActivity(), fileUrl, config -> {
                    config.setShowNav(true);
                    config.setTitle("资源预览");
                    config.setShowWebTitle(false);
                    config.setLandscape(true);
                    // The config callback has to return a value, and null is returned once the
                    // settings are applied.
                    return null;
                });
            } else if (fileType.equals("1")) {
                FilePreviewHelper.openPreview(ActivityUtils.getTopActivity(), fileUrl, fileName, false);
            } else {
                LoadImageModel img = new LoadImageModel(fileUrl, resultUrl,
                        Integer.parseInt(imgCount), Integer.parseInt(convertState), imgUrl);
                List<MultiplexImage> thumbImageList = buildImages(img);
                FilePreviewHelper.previewImages(ActivityUtils.getTopActivity(), fileName, thumbImageList);
            }
        }

        /**
         * The answer is stored on the bean only when a listener exists. Types "8", "1" and "2"
         * then go to the multiple-choice, single-choice and judge callbacks; other types are
         * stored without notification.
         */
        @JavascriptInterface
        public void setQuesStuAnswer(final String stuAnswer) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        bean.setStuAnswer(stuAnswer);
                        if (bean.getTypeId().equals("8")) {
                            listener.onItemMultipleChoiceClick(bean, bean.getSmallIndex());
                        } else if (bean.getTypeId().equals("1")) {
                            listener.onItemSingleChoiceClick(bean,bean.getSmallIndex());
                        } else if (bean.getTypeId().equals("2")) {
                            listener.onItemJudgeClick(bean, 1);
                        }
                    }
                }
            });
        }

        /**
         * The URL is handled on the main thread, the same as every other bridge callback.
         */
        @JavascriptInterface
        public void resClick(String url) {
            handler.post(() -> handleResClick(url));
        }

        /**
         * URLs under one fixed host prefix get component rewritten to component/play when play is
         * absent, and get token and app key query parameters appended. The log masks the token
         * value. Every URL, changed or not, opens in the in-app browser.
         */
        private void handleResClick(String url) {
            LogUtils.log("resClick", url);
            if (url.startsWith("https://www.huohuaschool.com/")) {
                if (!url.contains("component/play")) {
                    url = url.replace("component", "component/play");
                }
                url = url + "?token=YOUR_TOKEN&appkey=YOUR_APP_KEY";
                LogUtils.log("resClick huohua", url.replaceAll("token=[^&]*", "token=***"));
            }
            MKBrowserActivity.start(context, url, config -> {
                config.setShowNav(true);
                config.setTitle("资源预览");
                config.setShowWebTitle(false);
                config.setLandscape(true);
                return null;
            });
        }
    }

    /**
     * The document type comes from the file URL. A finished conversion (state 1) with a result
     * URL, a positive page count and a non-video type yields the image URL for images, or one page
     * per count, e.g. a count of 3 gives result/0.0.1.png through result/0.0.3.png. Otherwise only
     * an image type yields its file URL and other types return an empty list.
     */
    private List<MultiplexImage> buildImages(LoadImageModel loadImageModel) {
        List<MultiplexImage> thumbImageList = new ArrayList<>();
        DocType fileTrueType = FilePreviewHelper.getDocType(loadImageModel.getFile_url());
        if (loadImageModel.getConvert_state() == 1
                && !TextUtils.isEmpty(loadImageModel.getResult_url())
                && loadImageModel.getImg_count() > 0
                && fileTrueType != DocType.video) {
            if (fileTrueType == DocType.image) {
                //添加图片
                String imgUrl = ApiUrls.withDefaultHost(loadImageModel.getImg_url());
                MultiplexImage img = new MultiplexImage(imgUrl);
                thumbImageList.add(img);
            } else {
                //获取转换后的各页图片
                for (int i = 1; i <= loadImageModel.getImg_count(); i++) {
                    String resultUrl = loadImageModel.getResult_url();
                    resultUrl = ApiUrls.withDefaultHost(resultUrl);
                    resultUrl += "/0.0." + i + ".png";
                    MultiplexImage img = new MultiplexImage(resultUrl);
                    thumbImageList.add(img);
                }
            }
        } else {
            if (fileTrueType == DocType.image) {
                //添加图片
                String fileUrl = ApiUrls.withDefaultHost(loadImageModel.getFile_url());
                MultiplexImage img = new MultiplexImage(fileUrl);
                thumbImageList.add(img);
            }
        }
        return thumbImageList;
    }
}
