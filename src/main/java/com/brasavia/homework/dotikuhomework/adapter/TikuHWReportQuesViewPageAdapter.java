/*
 * Builds one ViewPager page per big question of a finished homework report, caches each page view
 * in soft references and lets the host control those pages afterwards by position. instantiateItem
 * decides the page shape: a WebView renders the stem through a local MathJax page, a nested
 * small-question pager shows sub-questions, and photo-answered subjective questions get a score
 * stamp and an image grid. The web page asks for its content through the WebJsBridge callback,
 * which hops to the main thread and injects escaped HTML via evaluateJavascript. The navigation,
 * reload and audio methods all reach the page through the cached view's ItemHolder tag, so they do
 * nothing once that view has been collected.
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.utils.TypefaceCache;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.TikuSimilarQuesActivity;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.lib_microlesson.MicroLessonActivity;
import com.drabelia.mkbase.ext.ResourceExtKt;

import app.layout.DimenRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.screen.orientation.ScreenOrientation;

import java.lang.ref.SoftReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * Pages are built once and cached; the small-question selection lives in each HomeWorkBigQuesBean,
 * so a page rebuilt after collection restores its selected small question from the model.
 */
public class TikuHWReportQuesViewPageAdapter extends PagerAdapter {
    private List<HomeWorkBigQuesBean> bigQuesList;
    private HomeWorkInfoBean workInfo;
    private Context context;
    private HomeWorkListBean homeWorkListBean;

    /**
     * Keyed by big-question position; destroyItem only detaches the view, so a soft-referenced
     * page can be re-added without inflating again until the garbage collector clears it.
     */
    private SparseArray<SoftReference<View>> viewCache;
    /**
     * True for the teacher's view of a student's report; it changes the answer heading and hides
     * the similar-question button.
     */
    private boolean isTeacherView;
    private HomeWorkItemListener imageClickListener;
    /**
     * Lazily filled by getMaxHeight; zero means not yet computed.
     */
    private int maxHeight;
    private PageListener pageListener;

    public TikuHWReportQuesViewPageAdapter(Context context,
                                           boolean isTeacherView,
                                           HomeWorkListBean homeWorkListBean,
                                           HomeWorkInfoBean workInfo,
                                           List<HomeWorkBigQuesBean> bigQuesList,
                                           HomeWorkItemListener imageClickListener,
                                           PageListener pageListener) {
        this.context = context;
        this.isTeacherView = isTeacherView;
        this.homeWorkListBean = homeWorkListBean;
        this.workInfo = workInfo;
        this.bigQuesList = bigQuesList;
        this.imageClickListener = imageClickListener;
        // The initial capacity equals the page count, so bigQuesList must be non-null when the
        // adapter is created.
        viewCache = new SparseArray<>(bigQuesList.size());
        this.pageListener = pageListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only removed from the container, never from viewCache, which is what makes
        // later reuse possible.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return bigQuesList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A missing entry and a cleared soft reference both give null and lead to a full rebuild
        // below.
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;

        //view为null,则从新生成
        if (view == null) {
            HomeWorkBigQuesBean bigQues = bigQuesList.get(position);

            final ItemHolder holder = new ItemHolder();
            holder.bigQues = bigQues;

            view = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_bigques_stem, container, false);//关联布局文件
            RelativeLayout myAnswerLayout = view.findViewById(IdRes2.layout_myanswer);

            ((TextView) view.findViewById(IdRes2.tv_my_answer_title)).setText(isTeacherView ? "TA的作答" : "我的作答");
            holder.moreQuesButton = view.findViewById(IdRes2.btn_moreQues);
            holder.titleText = view.findViewById(IdRes2.tv_title);
            holder.indexText = view.findViewById(IdRes2.tv_index);
            holder.bigQuesLayout = view.findViewById(IdRes2.layout_bigQues);
            holder.titleLayout = view.findViewById(IdRes2.rl_title);
            View clMicroLesson = view.findViewById(IdRes2.cl_micro_lesson);


            // The micro-lesson bar shows when either the common or the student micro-course string
            // is non-empty; the count shown is the size of getLessonModels, not of those strings.
            if (!TextUtils.isEmpty(bigQues.getCommonMicroCourse()) || !TextUtils.isEmpty(bigQues.getStuMicroCourse())) {

                clMicroLesson.setVisibility(View.VISIBLE);

                TextView tvMicroCount = clMicroLesson.findViewById(IdRes2.tv_micro_count);

                tvMicroCount.setText(String.format("共%s个", bigQues.getLessonModels().size()));

                View stvAddMicro = clMicroLesson.findViewById(IdRes2.stv_add_micro_course);
                stvAddMicro.setOnClickListener(v -> onMicroLessonClick(bigQues, v));
            } else {
                clMicroLesson.setVisibility(View.GONE);
            }


            // Three layout flags are settled first and applied afterwards: objective questions use
            // the drag bar and small pager, subjective ones show answers per big question, and
            // items without a question id show only the small pager.
            boolean showMyAnswerLayout = true; //是否以小题为单位显示作答情况
            boolean isShowSwitchBar = false;
            boolean isShowSmallQuesLayout = false; //是否显示小题试题
            if (!TextUtils.isEmpty(holder.bigQues.getQuestionId())) {
                if (holder.bigQues.isObjQues()) {
                    showMyAnswerLayout = false;
                    isShowSwitchBar = true;
                    isShowSmallQuesLayout = true;
                } else {
                    // The similar-question button is offered only to students and only when
                    // SchoolConfigHelper.isNeverEnabled() returns true.
                    if (!isTeacherView && SchoolConfigHelper.isNeverEnabled()) {
                        holder.moreQuesButton.setVisibility(View.VISIBLE);
                        holder.moreQuesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TikuSimilarQuesActivity.start(context, homeWorkListBean, workInfo, holder.bigQues.getQuestionId());
                            }
                        });
                    }

                    ViewGroup.LayoutParams lp = holder.bigQuesLayout.getLayoutParams();
                    // -1 is MATCH_PARENT, so a subjective stem fills the page because it has no
                    // small-question pager below it.
                    lp.height = -1;
                    holder.bigQuesLayout.setLayoutParams(lp);
                }

                holder.webView = view.findViewById(IdRes2.bigQuesWebView);//webview容器
                holder.webView.getSettings().setJavaScriptEnabled(true);//设置是否允许webview使用JS，默认为false
                // Loading the asset page must come before content can be injected; the page itself
                // requests its content through callHtmlData once it is ready.
                holder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");//加载本地的一个HTML文件
                // The bridge is exposed to the page's script as the object named "Android".
                holder.webView.addJavascriptInterface(new WebJsBridge(holder.webView, holder.bigQues), "Android");//绑定供JS调用的原生对象
            } else {
                ViewGroup.LayoutParams lp = holder.bigQuesLayout.getLayoutParams();
                // With no question id there is no stem, so the stem area collapses to zero height
                // and the small pager takes the space.
                lp.height = 0;
                holder.bigQuesLayout.setLayoutParams(lp);
                holder.titleLayout.setVisibility(View.GONE);
                showMyAnswerLayout = false;
                isShowSmallQuesLayout = true;
            }


            if (showMyAnswerLayout) {
                myAnswerLayout.setVisibility(View.VISIBLE);
            }

            if (isShowSwitchBar) {
                FrameLayout smallQuesLayout = view.findViewById(IdRes2.layout_smallQues);
                holder.switchLayout = view.findViewById(IdRes2.switchlayout);
                // Dragging the bar resizes the stem area above the small-question pager; the down
                // event records the start Y in the adapter-wide lastTouchY that dragSwitchLayout
                // measures against.
                holder.switchLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN://按下动作
                                lastTouchY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE://移动动作
                                // Limits passed on: the stem area never shrinks below 50dp, and
                                // 100dp is kept free for the small pager under the top limit.
                                int fixHeight = ResourceExtKt.dpToPx(50.0F);
                                dragSwitchLayout(holder.bigQuesLayout, (int) event.getRawY(), fixHeight, ResourceExtKt.dpToPx(100.0F));
                                break;
                            case MotionEvent.ACTION_UP://抬起动作
                                break;
                        }
                        // Returning true consumes the whole gesture so the move events keep
                        // reaching this listener.
                        return true;
                    }
                });
            } else {
                holder.switchLayout = view.findViewById(IdRes2.switchlayout);
                holder.switchLayout.setVisibility(View.GONE);
            }

            // The score stamp and answer images appear only for photo-answered questions that are
            // not objective.
            if (holder.bigQues.getIsPhoto() == 1 && !bigQues.isObjQues()) {
                Typeface mFont = TypefaceCache.getTypeface("fonts/font.ttf");
                TextView tvScore = view.findViewById(IdRes2.tv_score);
                tvScore.setVisibility(View.VISIBLE);
                tvScore.setRotation(-10);
                tvScore.setTypeface(mFont);

                // The score is shown only when the question is corrected and the homework's
                // answers are published; otherwise a placeholder text is shown.
                tvScore.setText(formatScore(holder.bigQues.getCorrectState() == 1, workInfo.getIsPublishAnswer() != 0, holder.bigQues.getStuScores()));
                List<HomeWorkAnswerResBean> showAnswerList;
                // Revision images apply only when the homework requires revision, revision is not
                // yet done and the homework correct state is 2.
                final boolean isShowReviseImg = workInfo.getIsRevise() == 1 && workInfo.getReviseState() == 0 && workInfo.getCorrectState() == 2;
                // The question must itself need revision and still be unrevised; then the
                // correction list with added images is shown.
                if (isShowReviseImg && holder.bigQues.getIsRevise() == 1 && holder.bigQues.getReviseState() == 0) {//需要订正的题，旧订正题显示所有图
                    showAnswerList = holder.bigQues.getCorrectListWithAdd();
                } else {
                    if (holder.bigQues.getCorrectState() == 1) {
                        showAnswerList = holder.bigQues.getCorrectList();//批改类的，只显示批改列表
                    } else {
                        showAnswerList = holder.bigQues.getAnswerResList();
                    }
                }

                // Null or empty lists both show the unanswered label; the adapter below is still
                // created with that list.
                if (showAnswerList == null || showAnswerList.size() <= 0) {//无作答，显示未作答
                    TextView title = view.findViewById(IdRes2.tv_answer_title_unanswered);
                    title.setVisibility(View.VISIBLE);
                }

                holder.imageRecycler = view.findViewById(IdRes2.recyclerViewImg);
                // The grid column count comes from AppUtils.calcItemWidth with a 20dp and a 100dp
                // dimension, and the same count feeds the spacing decoration.
                int spanCount = AppUtils.calcItemWidth(DimenRes2.dp_20, DimenRes2.dp_100);
                holder.imageRecycler.setLayoutManager(new GridLayoutManager(context, spanCount));
                holder.imageRecycler.addItemDecoration(new DoHomeWorkImageItemSpaces(spanCount, ResourceExtKt.getDimenPixelSize(DimenRes2.dp_5)));
                BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder> imageViewAdapt =
                        new AnswerImageViewAdapt(showAnswerList, workInfo, true, holder.bigQues.getComment(), imageClickListener);

                holder.imageRecycler.setAdapter(imageViewAdapt);
                imageViewAdapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                        // A click on an image forwards the adapter, its full data list and the
                        // position to the shared listener.
                        if (imageClickListener != null)
                            imageClickListener.onAddImageClick(adapter, ((AnswerImageViewAdapt) adapter).getData(), pos);
                    }
                });
            }

            if (isShowSmallQuesLayout) {
                holder.smallViewPager = view.findViewById(IdRes2.smallViewPager);//小题容器
                // The nested adapter receives the same listeners, so its pages report attachment
                // and small-question changes to the same PageListener.
                holder.smallQuesAdapter = new TikuHWReportSmallQuesViewPageAdapter(context,
                        isTeacherView,
                        homeWorkListBean,
                        workInfo,
                        holder.bigQues,
                        holder.bigQues.getSmallQuesList(),
                        imageClickListener,
                        pageListener);
                holder.smallViewPager.setAdapter(holder.smallQuesAdapter);
                // Keeps one small-question page on each side of the current one alive.
                holder.smallViewPager.setOffscreenPageLimit(1);
                // Restores the stored selection before the change listener is added, so the
                // restore does not pause audio or notify; the title is bound by hand below
                // instead.
                holder.smallViewPager.setCurrentItem(holder.bigQues.getSelectSmallQuesIndex());
                holder.smallViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        //小题将要隐藏时，暂停语音
                        holder.smallQuesAdapter.pauseAudio2(holder.bigQues.getSelectSmallQuesIndex());
                        holder.bigQues.setSelectSmallQuesIndex(position);
                        bindSmallQuesTitle(holder);
                        if (pageListener != null) pageListener.onSmallQuesChanged();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Binds the title for the restored selection, since no page-selected event fired
                // for it.
                bindSmallQuesTitle(holder);
            }


            // Every control method below reads this holder back through getTag.
            view.setTag(holder);
            viewCache.put(position, new SoftReference<>(view));
        }

        // Runs for both freshly built and reused views, so onItemAttached fires on every attach.
        container.addView(view);
        if (pageListener != null) pageListener.onItemAttached();

        return view;
    }

    /**
     * Reports whether the page at this position is showing its last small question; a page that is
     * not cached counts as last.
     */
    public boolean isLastItem(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        boolean isLast = true;
        if (view != null) {
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder.smallQuesAdapter != null) {
                //父item不是最后一个，则返回false
                if (!holder.smallQuesAdapter.isLastQuesPage(holder.bigQues.getSelectSmallQuesIndex())) {
                    isLast = false;
                } else if (holder.smallViewPager == null || holder.smallViewPager.getCurrentItem() + 1 < holder.smallQuesAdapter.getCount()) {
                    isLast = false;
                }
            } else if (holder.smallViewPager != null && holder.smallViewPager.getCurrentItem() + 1 < holder.smallQuesAdapter.getCount()) {
                isLast = false;
            }
        }
        return isLast;
    }

    /**
     * Uses the larger screen side, so the drag limit does not change with orientation; for a
     * 1080×2340 screen this is 2340.
     */
    public int getMaxHeight() {
        if (maxHeight <= 0) {
            maxHeight = Math.max(ScreenUtil.getScreenHeight(), ScreenUtil.getScreenWidth());
        }
        return maxHeight;
    }

    /**
     * Re-injects the stem HTML into an existing WebView and asks the nested adapter to reload
     * every small-question page, without rebuilding the page.
     */
    public void reloadItem(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder.webView != null)
                loadQuesHtml2(holder.bigQues, holder.webView);

            if (holder.smallQuesAdapter != null) {
                for (int i = 0; i < holder.smallQuesAdapter.getCount(); i++) {
                    holder.smallQuesAdapter.reloadPage(i);
                }
            }
        }
    }

    /**
     * 刷新指定小题item
     *
     * @param bigPosition   所属大题在列表中的位置
     * @param smallPosition 小题在列表中的位置
     */
    public void refreshSmallQues(int bigPosition, int smallPosition) {
        // Does nothing if the big-question page is not cached or has no small-question adapter.
        View view = viewCache.get(bigPosition) != null ? viewCache.get(bigPosition).get() : null;
        if (view != null) {
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder.smallQuesAdapter != null) {
                holder.smallQuesAdapter.reloadPage(smallPosition);
            }
        }
    }

    /**
     * 设置指定item内部的 子结构
     *
     * @param position      Item 在列表中的位置
     * @param isSmoothScroll 是否显示切换小题 动画
     */
    public void setCurrentSmallQues(int position, boolean isSmoothScroll) {
        // Moves the small pager to the index already stored in the model; callers change that
        // index first and then call this to sync the view.
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder.smallViewPager != null) {
                holder.smallViewPager.setCurrentItem(holder.bigQues.getSelectSmallQuesIndex(), isSmoothScroll);
            }
        }
    }

    /**
     * Stops audio both in the nested small-question page and in the stem page, through the web
     * page's pauseAudio function.
     */
    public void pauseItemAudio(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder.smallQuesAdapter != null) {
                holder.smallQuesAdapter.pauseAudio2(holder.bigQues.getSelectSmallQuesIndex());
            }
            if (holder.webView != null) {
                // The JavaScript result is not used; the empty callback only satisfies
                // evaluateJavascript.
                holder.webView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        }
    }

    /**
     * The nested adapter gets the first chance to step back inside the current small question;
     * only when it declines does the small pager move one page back. A false result means this
     * page has nothing earlier to show.
     */
    public boolean prevSmallQues(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            ItemHolder holder = (ItemHolder) view.getTag();
            // If this returns true, the pager is not touched.
            if (holder.smallQuesAdapter != null && holder.smallQuesAdapter.prevSmallQues(holder.bigQues.getSelectSmallQuesIndex())) {
                return true;
            }
            // Index 0 means the first small question, so the check fails and false is returned.
            if (holder.smallViewPager != null && holder.smallViewPager.getCurrentItem() - 1 >= 0) {
                holder.smallViewPager.setCurrentItem(holder.smallViewPager.getCurrentItem() - 1, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of prevSmallQues: the nested adapter is asked first, then the small pager moves one
     * page forward while a next page exists.
     */
    public boolean nextSmallQues(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder.smallQuesAdapter != null && holder.smallQuesAdapter.nextSmallQues(holder.bigQues.getSelectSmallQuesIndex())) {
                return true;
            }
            // Example: with 3 small questions and current item 1, 1+1 < 3 holds and the pager
            // moves to 2; at item 2 it returns false.
            if (holder.smallViewPager != null && holder.smallViewPager.getCurrentItem() + 1 < holder.smallQuesAdapter.getCount()) {
                holder.smallViewPager.setCurrentItem(holder.smallViewPager.getCurrentItem() + 1, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by every page of this adapter; it is set on ACTION_DOWN and moved forward only when a
     * drag step is accepted.
     */
    private int lastTouchY;

    /**
     * Example: a corrected and published score of 7.25 formats as "7.3" plus the points character;
     * 8.0 becomes "8.0", then "8" once ".0" is removed.
     */
    private String formatScore(boolean isCorrected, boolean isPublishAnswer, float stuScore) {
        String score;
        if (isCorrected) {
            if (isPublishAnswer) {
                DecimalFormat df = new DecimalFormat("#0.0");
                df.setRoundingMode(RoundingMode.HALF_UP);
                score = df.format(stuScore).replace(".0", "") + "分";
            } else {
                score = "待公布";
            }
        } else {
            score = "待批改";
        }
        return score;
    }

    /**
     * Opens the lesson player with this question's lesson models and the saved screen orientation;
     * the clicked view is not used.
     */
    private void onMicroLessonClick(HomeWorkBigQuesBean bigQuesBean, View v) {
        MicroLessonActivity.startWithModels(context, bigQuesBean.getLessonModels(), ScreenOrientation.readSavedOrientation());
    }

    /**
     * Holds the small question last bound by any page, so it follows whichever page updated its
     * title most recently.
     */
    private HomeWorkSmallQuesBean currentSmallQues;

    //重新绑定小题标题
    private void bindSmallQuesTitle(ItemHolder holder) {
        // An out-of-range stored index leaves the previous title and index text unchanged.
        if (holder.bigQues.getSelectSmallQuesIndex() < holder.bigQues.getSmallQuesList().size()) {
            currentSmallQues = holder.bigQues.getSmallQuesList().get(holder.bigQues.getSelectSmallQuesIndex());
            // The title is the short type name looked up from the small question's typeId, parsed
            // as an integer.
            holder.titleText.setText(TikuSimilarSubmitHelper.getSimpleTypeName(Integer.parseInt(currentSmallQues.getTypeId())));

            String indexStr = String.valueOf(holder.bigQues.getSelectSmallQuesIndex() + 1);
            String indexStr2 = String.format(Locale.CHINA, "（%s/%d）", indexStr, holder.bigQues.getSmallQuesList().size());
            SpannableString spannableString = new SpannableString(indexStr2);
            // Only the number after the full-width bracket is enlarged and colored. Example:
            // selected index 9 gives "10", the text "（10/12）", and spans over characters 1 to 3.
            spannableString.setSpan(new RelativeSizeSpan(1.3f), 1, 1 + indexStr.length(), 0); //设置字体大小
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#508DE8")), 1, 1 + indexStr.length(), 0); //设置字体颜色
            holder.indexText.setText(spannableString);
        }
    }

    private void loadQuesHtml2(HomeWorkBigQuesBean bigQuesBean, WebView webView) {
        String questionStem = bigQuesBean.getQuestionStem();
        // Photo-answered subjective questions use the HTML stem with editable attributes stripped;
        // all others use the plain stem, with null replaced by an empty string.
        if (bigQuesBean.getIsPhoto() == 1 && !bigQuesBean.isObjQues()) {
            questionStem = bigQuesBean.getQuestionStemHtml();
        }
        if (questionStem == null) questionStem = "";
        if (bigQuesBean.getIsPhoto() == 1 && !bigQuesBean.isObjQues()) {//拍照作答的非客观题，去除可编辑属性
            questionStem = TikuSimilarSubmitHelper.removeEditableAttr(questionStem);
        }
        String jsStr;
        // Once answers are published, the page function that also takes the tag id string is
        // called; otherwise only the stem is passed.
        if (workInfo.getIsPublishAnswer() == 1)
            jsStr = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s')", escapeJsString(questionStem), escapeJsString(String.valueOf(bigQuesBean.getTikuQuesTagIdsStr())));
        else
            jsStr = "javascript:loadQuesHtml('" + escapeJsString(questionStem) + "')";

        webView.evaluateJavascript(jsStr, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    /**
     * Makes text safe inside a single-quoted JavaScript literal by escaping backslash, both
     * quotes, CR, LF and U+2028/U+2029, which JavaScript treats as line terminators. Example: it's
     * becomes it\'s, and a line break becomes the two characters \n.
     */
    static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    //拖动切换布局
    private void dragSwitchLayout(View bigQuesLayout, int currentTouchY, int miniHeight, int bottomHeight) {
        // Example: lastTouchY 500 and a current Y of 530 give move 30, so a 400px stem area
        // becomes 430px if it stays within the limits.
        int move = currentTouchY - lastTouchY;
        if (move == 0) return;

        ViewGroup.LayoutParams lp = bigQuesLayout.getLayoutParams();
        int height = lp.height + move;
        // For a 2340px screen the cap is 1872px, and the stem area may reach that cap minus
        // bottomHeight.
        int maxHeight = getMaxHeight() * 4 / 5;
        // A rejected step leaves lastTouchY unchanged, so the next move is measured from the last
        // accepted position and the drag resumes smoothly once back in range.
        if (height < miniHeight || height > maxHeight - bottomHeight) {
            return;
        }
        lp.height = height;
        bigQuesLayout.setLayoutParams(lp);
        lastTouchY = currentTouchY;
    }


    /**
     * View references and the model for one big-question page; fields that page never uses stay
     * null, and the control methods check the ones they need.
     */
    private class ItemHolder {
        Button moreQuesButton;
        HomeWorkBigQuesBean bigQues;
        WebView webView;
        RecyclerView imageRecycler;
        TextView titleText;
        TextView indexText;
        FrameLayout bigQuesLayout;
        RelativeLayout titleLayout;
        ViewPager smallViewPager;
        TikuHWReportSmallQuesViewPageAdapter smallQuesAdapter; //大题包含小题Adapter
        RelativeLayout switchLayout;
    }

    /**
     * Bridge object for the stem page's script; it keeps its own WebView and question, so each
     * page's callback loads that page's content.
     */
    private class WebJsBridge {
        private WebView webView;
        private Handler mainHandler;
        private HomeWorkBigQuesBean bigQues;

        public WebJsBridge(WebView webView, HomeWorkBigQuesBean bigQues) {
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.webView = webView;
            this.bigQues = bigQues;
        }

        @JavascriptInterface
        public void callHtmlData() {
            // JavascriptInterface methods run off the main thread, so the WebView call is posted
            // to the main looper.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadQuesHtml2(bigQues, webView);
                }
            });
        }
    }

    /**
     * Host callbacks: onItemAttached fires each time a big-question page is added to the
     * container, and onSmallQuesChanged fires after a small-question page is selected and its
     * title is updated.
     */
    public interface PageListener {
        void onItemAttached();

        void onSmallQuesChanged();
    }
}
