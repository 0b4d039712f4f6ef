/*
 * Builds one pager page per small question. Each page has a WebView stem loaded from a local
 * MathJax page. Subjective photo questions also get an image grid, and questions that have
 * sub-questions get a nested sub-question pager with an optional drag bar that resizes the stem.
 * Built pages are cached by position as soft references, with a QuesViewHolder as their tag, and
 * the public methods look the page up there and do nothing if it is gone. The page's script asks
 * for content and keyboards through the "Android" bridge. Keyboard and editor results are written
 * back into the question bean's answer JSON and pushed to the script through keyboardMsg.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.annotation.SuppressLint;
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
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.R;
import app.screen.orientation.ScreenOrientation;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionItemImageViewAdapt;
import com.brasavia.homework.dohomework.filleva.HomeWorkFillEvaActivity;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.helper.FillEvaAnswerHelper;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentFragment;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;

import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the pager adapter and also as the keyboard listener that callKeyBoard hands to the
 * shared keyboard view, so keyboard input for any page comes back to onKeyboardInput here.
 */
public class TikuHomeWorkSmallQuesViewPageAdapter extends PagerAdapter implements CustomKeyboardView.KeyboardListener {
    private Context context;
    private List<HomeWorkSmallQuesBean> smallQuesList;
    private TikuHomeWorkQuesViewPageAdapter.QuesPageListener pageListener;
    private HomeWorkInfoBean homeWorkInfo;
    //存放viewPager的View
    private SparseArray<SoftReference<View>> viewCache;
    private CustomKeyboardView keyboardView;
    private HomeWorkItemListener callback;
    /**
     * Long screen edge in pixels; 0 until getScreenSize computes it once.
     */
    private int screenSize;
    /**
     * Re-read from the saved orientation on each instantiateItem, so only newly built pages pick
     * up a change; cached pages keep the layout they were built with.
     */
    private Boolean isLandscape;
    /**
     * Shared by the drag bars of all pages. Set on ACTION_DOWN and moved forward only when
     * resizeStemView accepts a new height.
     */
    private int lastTouchY;//上次手指位置

    public TikuHomeWorkSmallQuesViewPageAdapter(Context context,
                                                HomeWorkInfoBean homeWorkInfo,
                                                List<HomeWorkSmallQuesBean> smallQuesList,
                                                HomeWorkItemListener callback,
                                                TikuHomeWorkQuesViewPageAdapter.QuesPageListener pageListener,
                                                CustomKeyboardView keyboardView) {
        this.context = context;
        this.homeWorkInfo = homeWorkInfo;
        this.smallQuesList = smallQuesList;
        this.callback = callback;
        // The size is only a capacity hint. The list reference itself is kept, so getCount
        // reflects later changes to that list.
        viewCache = new SparseArray<>(smallQuesList.size());
        this.pageListener = pageListener;
        this.keyboardView = keyboardView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page key is the page View itself, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. The viewCache entry stays, so instantiateItem can re-add the
        // same View instance later.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return smallQuesList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View layoutView = null;
        isLandscape = ScreenOrientation.readSavedOrientation();
        // Cache hit: the soft reference may still hold the page built earlier for this position.
        if (viewCache.get(position) != null) {
            layoutView = viewCache.get(position).get();
        }
        // Cache miss or a reclaimed view: build the page from scratch.
        if (layoutView == null) {
            HomeWorkSmallQuesBean quesBean = smallQuesList.get(position);
            QuesViewHolder holder = new QuesViewHolder();
            holder.quesBean = quesBean;
            //填充视图
            if (!quesBean.isObjQues() && holder.quesBean.getIsPhoto() == 1) {
                layoutView = LayoutInflater.from(context).inflate(R.layout.do_tiku_hw_bigques_stem, container, false);
            } else if (holder.quesBean.getSmallSubQuesList() != null && holder.quesBean.getSmallSubQuesList().size() > 0) {
                if (isLandscape)
                    layoutView = LayoutInflater.from(context).inflate(R.layout.do_tiku_hw_bigques_stem_land, container, false);
                else
                    layoutView = LayoutInflater.from(context).inflate(R.layout.do_tiku_hw_bigques_stem, container, false);
            } else {
                layoutView = LayoutInflater.from(context).inflate(R.layout.do_tiku_hw_bigques_stem, container, false);
            }
            holder.titleView = layoutView.findViewById(R.id.tv_title);
            holder.indexView = layoutView.findViewById(R.id.tv_index);
            holder.bigQuesLayout = layoutView.findViewById(R.id.layout_bigQues);
            RelativeLayout titleLayout = layoutView.findViewById(R.id.rl_title);//标题title布局
            FrameLayout smallQuesLayout = layoutView.findViewById(R.id.layout_smallQues);//子问题
            boolean showSwitchLayout;
            boolean showSubPager;
            // Decides the two flags. Photo question: the stem fills its parent, with no drag bar
            // and no sub pager. Has sub-questions: show the sub pager, and show the drag bar only
            // in portrait. Otherwise: the stem fills its parent with neither.
            if (!holder.quesBean.isObjQues() && holder.quesBean.getIsPhoto() == 1) {
                ViewGroup.LayoutParams params = holder.bigQuesLayout.getLayoutParams();
                if (isLandscape) {
                    // In landscape the stem also takes the full width; in portrait only the height
                    // is forced.
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;//横屏
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    holder.bigQuesLayout.setLayoutParams(params);
                } else {
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    holder.bigQuesLayout.setLayoutParams(params);
                }
                showSwitchLayout = false;
                showSubPager = false;
            } else {
                //判断是否有小题、小题数是否大于0 显示小题的viewpager
                if (holder.quesBean.getSmallSubQuesList() != null && holder.quesBean.getSmallSubQuesList().size() > 0) {
                    //竖屏时可拖动调整题干高度
                    showSwitchLayout = !isLandscape;
                    // In this branch bigQuesLayout keeps its layout height, which the drag bar
                    // then changes directly.
                    showSubPager = true;
                } else {//显示大题的框架  不显示滑动
                    ViewGroup.LayoutParams params = holder.bigQuesLayout.getLayoutParams();
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    holder.bigQuesLayout.setLayoutParams(params);
                    showSwitchLayout = false;
                    showSubPager = false;
                }
            }
            //设置显示是否显示题干标题
            if (!TextUtils.isEmpty(holder.quesBean.getTopicName())) {
                holder.topicTitleView = layoutView.findViewById(R.id.stv_topic_title);
                holder.topicTitleView.setVisibility(View.VISIBLE);
                holder.topicTitleView.setText(holder.quesBean.getTopicName());
            }
            holder.webView = layoutView.findViewById(R.id.bigQuesWebView);//大题题干
            // The stem HTML is not put into the page here. The loaded page asks for it through
            // callHtmlData, which runs evaluateQuestionHtml for this bean. The page position is
            // passed to the bridge so keyboard positions map back to this page.
            holder.webView.getSettings().setJavaScriptEnabled(true);
            holder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            holder.webView.addJavascriptInterface(new JsBridge(holder.webView, holder.quesBean, position), "Android");
            if (showSwitchLayout) {
                holder.switchLayout = layoutView.findViewById(R.id.switchlayout);
                // On DOWN the raw screen Y is recorded; each MOVE passes the new raw Y to
                // resizeStemView with a 50dp minimum and 100dp reserved below the cap. Raw
                // coordinates do not shift as the bar itself moves. Returning true consumes every
                // event on the bar.
                holder.switchLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                lastTouchY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int newY = (int) event.getRawY();
                                resizeStemView(holder.bigQuesLayout, newY, ResourceExtKt.dpToPx(50f), ResourceExtKt.dpToPx(100f));
                                break;
                        }
                        return true;
                    }
                });
            } else {
                // The bar is looked up in both branches so that holder.switchLayout is always set.
                holder.switchLayout = layoutView.findViewById(R.id.switchlayout);
                holder.switchLayout.setVisibility(View.GONE);
            }
            //设置图片的Recyclerview
            if (holder.quesBean.getIsPhoto() == 1 && !quesBean.isObjQues()) {
                holder.imageRecycler = layoutView.findViewById(R.id.recyclerViewImg);
                // The column count comes from AppUtils.calcItemWidth with the two dimension
                // resources. The same count goes to the spacing decoration so the gaps match the
                // columns.
                int spanCount = AppUtils.calcItemWidth(R.dimen.dp_20, R.dimen.dp_100);
                holder.imageRecycler.setLayoutManager(new GridLayoutManager(context, spanCount));
                holder.imageRecycler.addItemDecoration(new DoHomeWorkImageItemSpaces(spanCount, ResourceExtKt.dimenToPx(R.dimen.dp_5)));
                HomeWorkQuestionItemImageViewAdapt imageAdapter = new HomeWorkQuestionItemImageViewAdapt(context, holder.quesBean.getAnswerResListWithAdd(), homeWorkInfo, holder.quesBean.getComment(), callback);
                holder.imageRecycler.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // This position is the image item index, not the page position. An
                        // add-button item goes to callback.onAddImageClick. Any other item opens
                        // the comment view with the whole list and the tapped index.
                        HomeWorkAnswerResBean mResBean = (HomeWorkAnswerResBean) imageAdapter.getItem(position);
                        if (mResBean == null) {
                            return;
                        }
                        if (mResBean.isAddButton()) {//增加
                            if (callback != null) {
                                callback.onAddImageClick(adapter, ((HomeWorkQuestionItemImageViewAdapt) adapter).getData(), position);
                            }
                        } else {
                            HomeWorkResCommentFragment.Companion.start(context, imageAdapter.getData(), position, holder.quesBean.getComment());
                        }
                    }
                });
            }

            //小题
            if (showSubPager) {
                holder.smallViewPager = layoutView.findViewById(R.id.smallViewPager);//初始化子问题
                holder.subAdapter = new TikuHomeWorkSubQuesViewPageAdapter(context, homeWorkInfo, holder.quesBean.getSmallSubQuesList(), keyboardView, callback);
                holder.smallViewPager.setAdapter(holder.subAdapter);
                // Keeps one neighbour on each side of the current sub-question alive.
                holder.smallViewPager.setOffscreenPageLimit(1);
                holder.smallViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Saving the index in the bean lets it survive a page rebuild. bindTitle,
                        // isLastSubQues, setSmallQuesIndex and focusKeyboard all read it from
                        // there.
                        holder.quesBean.setSelectSmallQuesIndex(i);
                        bindTitle(holder);
                        // Moves the keyboard to the newly shown sub-question, then tells the outer
                        // listener that the page changed.
                        holder.subAdapter.requestKeyboard(i);
                        if (pageListener != null) {
                            pageListener.onPageChanged();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                //初始索引
                holder.smallViewPager.setCurrentItem(holder.quesBean.getSelectSmallQuesIndex());
                bindTitle(holder);
            }

            // Every public lookup casts this tag back to QuesViewHolder.
            layoutView.setTag(holder);
            //加入缓存
            viewCache.put(position, new SoftReference<>(layoutView));
        }
        // Runs for both new and cached views, because destroyItem detached the view from the
        // container.
        container.addView(layoutView);
        return layoutView;
    }

    /**
     * Needs a non-null sub-question list and a selected index within it, which only pages with a
     * sub pager have. The title is the type name of the selected sub-question. The index reads
     * e.g. selected 2 of 5 → indexStr "3" → "（3/5）". The span covers 1..2, just the "3", since the
     * full-width bracket is one char. For "12" the span is 1..3.
     */
    private void bindTitle(QuesViewHolder holder) {
        HomeWorkSmallQuesBean smallQuesBean = holder.quesBean.getSmallSubQuesList().get(holder.quesBean.getSelectSmallQuesIndex());
        holder.titleView.setText(TikuSimilarSubmitHelper.getTypeName(Integer.parseInt(smallQuesBean.getTypeId())));

        String indexStr = String.valueOf(holder.quesBean.getSelectSmallQuesIndex() + 1);
        String indexText = String.format(Locale.CHINA, "（%s/%d）", indexStr, holder.quesBean.getSmallSubQuesList().size());
        SpannableString indexSpan = new SpannableString(indexText);
        indexSpan.setSpan(new RelativeSizeSpan(1.3f), 1, indexStr.length() + 1, 0);
        indexSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#508DE8")), 1, indexStr.length() + 1, 0);
        holder.indexView.setText(indexSpan);
    }

    /**
     * 请求焦点，软键盘弹出
     */
    public void focusKeyboard(int subQuesPos) {
        // Works only for English homework, and only when the school config check passes.
        if (!homeWorkInfo.isEnglish()) {
            return;
        }
        if (!SchoolConfigHelper.isCode066Equal1()) {
            return;
        }
        // subQuesPos is used as the outer page position key into viewCache.
        View view = null;
        if (viewCache.get(subQuesPos) != null) {
            view = viewCache.get(subQuesPos).get();
        }
        if (view != null) {
            QuesViewHolder holder = (QuesViewHolder) view.getTag();
            if (holder.webView != null) {
                // Asks the stem page's script to take keyboard focus; the result is ignored.
                holder.webView.evaluateJavascript("javascript:requestKeyBoard()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
            if (holder.smallViewPager != null && holder.subAdapter != null) {
                // Posted to the view's queue so the sub adapter is asked after the current UI work
                // finishes, for the sub-question saved in the bean.
                view.post(() -> holder.subAdapter.requestKeyboard(holder.quesBean.getSelectSmallQuesIndex()));
            }
        }
    }

    /**
     * 是否最后一个小题
     */
    public boolean isLastSubQues(int smallQuesPos) {
        // Returns true for out-of-range positions, photo questions and questions without
        // sub-questions. Otherwise it is true only on the last sub-question: with 4 sub-questions,
        // index 2 gives 3>=4 false and index 3 gives true.
        if (smallQuesList != null && smallQuesPos < smallQuesList.size()) {
            HomeWorkSmallQuesBean smallQuesBean = smallQuesList.get(smallQuesPos);
            if (!smallQuesBean.isObjQues() && smallQuesBean.getIsPhoto() == 1) {
                return true;
            } else if (smallQuesBean.getSmallSubQuesList() != null && smallQuesBean.getSmallSubQuesList().size() > 0) {//显示viewPager
                return (smallQuesBean.getSmallSubQuesList() != null && (smallQuesBean.getSelectSmallQuesIndex() + 1) >= smallQuesBean.getSmallSubQuesList().size());
            } else {
                return true;
            }
        }
        return true;
    }

    public int getScreenSize() {//屏幕长边
        // Computed once and then reused; the max of height and width is the long edge whatever the
        // orientation.
        if (screenSize <= 0) {
            screenSize = Math.max(ScreenUtil.getScreenHeight(), ScreenUtil.getScreenWidth());
        }
        return screenSize;
    }

    //请求JS 刷新题目题干信息
    public void refreshSmallQues(int position) {
        // Re-pushes the stem through evaluateQuestionHtml and reloads every sub-question. Does
        // nothing if the page is not cached or was reclaimed.
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view != null) {
            QuesViewHolder holder = (QuesViewHolder) view.getTag();
            if (holder.webView != null) {
                evaluateQuestionHtml(holder.quesBean, holder.webView);
            }
            if (holder.subAdapter != null) {
                for (int i = 0; i < holder.subAdapter.getCount(); i++) {
                    holder.subAdapter.reloadQuestion(i);
                }
            }
        }
    }

    /**
     * 改变选中索引
     */
    public void setSmallQuesIndex(int smallQuesPos, boolean animate) {
        // Takes no index. It moves the sub pager to the index already stored in the bean, so
        // callers must set that first.
        View view = null;
        if (viewCache.get(smallQuesPos) != null) {
            view = viewCache.get(smallQuesPos).get();
        }
        if (view != null) {
            QuesViewHolder holder = (QuesViewHolder) view.getTag();
            if (holder.smallViewPager != null) {
                holder.smallViewPager.setCurrentItem(holder.quesBean.getSelectSmallQuesIndex(), animate);
            }
        }
    }

    /**
     * Asks the page's script to pause its audio; does nothing if the page is not cached.
     */
    public void pauseAudio4(int smallQuesPos) {
        View view = null;
        if (viewCache.get(smallQuesPos) != null) {
            view = viewCache.get(smallQuesPos).get();
        }
        if (view != null) {
            QuesViewHolder holder = (QuesViewHolder) view.getTag();
            if (holder.webView != null) {
                holder.webView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        }
    }

    /**
     * 把题干加载到WebView
     */
    private void evaluateQuestionHtml(HomeWorkSmallQuesBean quesBean, WebView webView) {
        // Type code "103" always sends the web model as JSON to loadJYObjQuesStr. "108" uses that
        // JSON call for objective questions without sub-questions. Other codes use loadObjQuesStr
        // for those. Every remaining case sends stem HTML to loadQuesHtml. JSON goes in as a bare
        // script argument. HTML goes inside single quotes, so its quotes are escaped first. A null
        // string becomes an empty argument.
        String javascriptEvaluate;
        String htmlStr;
        if ("108".equals(homeWorkInfo.getHwTypeCode())) {
            //108题目
            if (quesBean.isObjQues() && (quesBean.getSmallSubQuesList() == null || quesBean.getSmallSubQuesList().size() <= 0)) {
                htmlStr = GsonUtil.toJson(quesBean.getQuestionWebModel());
                javascriptEvaluate = String.format("javascript:loadJYObjQuesStr(%s)", htmlStr != null ? htmlStr : "");
            } else {
                htmlStr = quesBean.getQuestionStem();
                // Subjective photo questions send getQuestionStemHtml instead of the plain stem.
                if ((quesBean.getIsPhoto() == 1) && !quesBean.isObjQues()) {
                    htmlStr = quesBean.getQuestionStemHtml();
                }
                javascriptEvaluate = String.format("javascript:loadQuesHtml('%s')", htmlStr != null ? TikuSimilarSubmitHelper.escapeSingleQuote(htmlStr) : "");
            }
        } else {
            if ("103".equals(homeWorkInfo.getHwTypeCode())) {
                htmlStr = GsonUtil.toJson(quesBean.getQuestionWebModel());
                javascriptEvaluate = String.format("javascript:loadJYObjQuesStr(%s)", htmlStr != null ? htmlStr : "");
            } else {
                if (quesBean.isObjQues() && (quesBean.getSmallSubQuesList() == null || quesBean.getSmallSubQuesList().size() <= 0)) {
                    htmlStr = GsonUtil.toJson(quesBean.getQuestionWebModel());//客观题
                    javascriptEvaluate = String.format("javascript:loadObjQuesStr(%s)", htmlStr != null ? htmlStr : "");
                } else {
                    htmlStr = quesBean.getQuestionStem();
                    if ((quesBean.getIsPhoto() == 1) && !quesBean.isObjQues()) {
                        htmlStr = quesBean.getQuestionStemHtml();
                    }
                    javascriptEvaluate = String.format("javascript:loadQuesHtml('%s')", htmlStr != null ? TikuSimilarSubmitHelper.escapeSingleQuote(htmlStr) : "");
                }
            }

        }
        // For subjective photo questions the helper strips editable attributes from the built
        // script before it runs.
        if (quesBean.getIsPhoto() == 1 && !quesBean.isObjQues()) {
            javascriptEvaluate = TikuSimilarSubmitHelper.removeEditableAttr(javascriptEvaluate);
        }
        LogUtils.dTag("evaluateJavascript", javascriptEvaluate);
        webView.evaluateJavascript(javascriptEvaluate, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    //拖动调整题干高度，限制在最小高度与屏幕长边4/5减去预留高度之间
    private void resizeStemView(View stemView, int newY,
                                int minHeight, int extraHeight) {
        // Example: lastTouchY 800, newY 830, height 600 → 630. On a 2000px long edge the cap is
        // 2000*4/5-100 = 1500, so 630 is accepted. A rejected move leaves lastTouchY unchanged, so
        // the next move measures from the last accepted point.
        if (lastTouchY == newY) {
            return;
        }
        int deltaY = newY - lastTouchY;
        ViewGroup.LayoutParams lp = stemView.getLayoutParams();
        int newHeight = lp.height + deltaY;
        if (newHeight < minHeight || newHeight > (getScreenSize() * 4 / 5 - extraHeight)) {
            return;
        }
        lp.height = newHeight;
        stemView.setLayoutParams(lp);
        lastTouchY = newY;
    }

    /**
     * Per-page references kept as the page view's tag. imageRecycler, smallViewPager, subAdapter
     * and topicTitleView stay null when that part was not built; switchLayout is always set.
     */
    private class QuesViewHolder {
        HomeWorkSmallQuesBean quesBean;
        FrameLayout bigQuesLayout;
        TikuHomeWorkSubQuesViewPageAdapter subAdapter;
        WebView webView;
        TextView topicTitleView;
        TextView titleView, indexView;
        ViewPager smallViewPager;//子问题
        RecyclerView imageRecycler;
        RelativeLayout switchLayout;
    }

    //供网页JS调用的接口
    private class JsBridge {

        private Handler handler = new Handler(Looper.getMainLooper());
        private WebView webView;
        private HomeWorkSmallQuesBean quesBean;
        /**
         * The outer page position this bridge belongs to; it is used as quesIndex in keyboard
         * positions.
         */
        private int quesIndex;

        public JsBridge(WebView webView, HomeWorkSmallQuesBean quesBean, int quesIndex) {
            this.webView = webView;
            this.quesBean = quesBean;
            this.quesIndex = quesIndex;
        }

        @JavascriptInterface
        public void callHtmlData() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateQuestionHtml(quesBean, webView);
                }
            });
        }

        @JavascriptInterface
        public void callKeyBoard(int blankIndex, int subQuesIndex, String prefix, String type) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CustomKeyboardView.KeyPosition keyPosition = new CustomKeyboardView.KeyPosition(quesIndex, blankIndex, subQuesIndex, prefix, type);
                    if (keyboardView != null && homeWorkInfo.isEnglish()) {
                        keyboardView.showKeyboard(keyPosition, TikuHomeWorkSmallQuesViewPageAdapter.this);
                    } else {
                        openFillEvaEditor(keyPosition);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setQuesStuAnswer(String stuAnswer) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        quesBean.setStuAnswer(stuAnswer);
                        quesBean.getQuestionWebModel().setStuAnswer(stuAnswer);
                        //按题型回调
                        if (quesBean.getTypeId().equals("8")) {
                            callback.onItemMultipleChoiceClick(quesBean, quesBean.getSmallIndex());
                        } else if (quesBean.getTypeId().equals("1")) {
                            callback.onItemSingleChoiceClick(quesBean, quesBean.getSmallIndex());
                        } else if (quesBean.getTypeId().equals("2")) {
                            callback.onItemJudgeClick(quesBean, quesBean.getSmallIndex());
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onKeyboardInput(CustomKeyboardView.KeyboardEvent keyboardEvent) {
        View view = null;
        if (viewCache.get(keyboardEvent.position.quesIndex) != null) {
            view = viewCache.get(keyboardEvent.position.quesIndex).get();
        }
        if (view != null) {
            QuesViewHolder holder = (QuesViewHolder) view.getTag();
            holder.webView.evaluateJavascript(String.format("javascript:keyboardMsg(%s,%s,%s,'%s')", keyboardEvent.type, keyboardEvent.position.blankIndex, keyboardEvent.position.subIndex, TikuSimilarSubmitHelper.escapeSingleQuote(keyboardEvent.text)), null);
            // Type -3 writes the text and prefix into the parsed answer, only when the blank index
            // is within the blank count. It then stores the re-serialized JSON on the bean and web
            // model and reports the blank to the callback.
            if (keyboardEvent.type == -3) {
                FillEvaStuAnswerBean stuAnswerBean = FillEvaAnswerHelper.parseStuAnswer(holder.quesBean.getStuAnswer(), keyboardEvent.position.subIndex);
                if (stuAnswerBean != null && keyboardEvent.position.blankIndex >= 0 && stuAnswerBean.getBlankCount() > keyboardEvent.position.blankIndex) {
                    stuAnswerBean.getAnswer().get(keyboardEvent.position.blankIndex).setStuAnswer(keyboardEvent.text);
                    stuAnswerBean.getAnswer().get(keyboardEvent.position.blankIndex).setDefaultPrefix(keyboardEvent.position.prefix);
                }
                holder.quesBean.setStuAnswer(GsonUtil.toJson(stuAnswerBean));
                holder.quesBean.getQuestionWebModel().setStuAnswer(GsonUtil.toJson(stuAnswerBean));
                callback.onItemFillEvaClick(null, null, holder.quesBean.getSmallId(), keyboardEvent.position.blankIndex);
            } else if (keyboardEvent.type == -2) {
                // Type -2 hides the keyboard only when blankIndex equals subIndex - 1.
                if (keyboardEvent.position.blankIndex == keyboardEvent.position.subIndex - 1) {
                    if (keyboardView != null) {
                        keyboardView.hideKeyboard();
                    }
                }
            }
        }
    }

    //打开填空编辑页，返回后回填答案
    @SuppressLint("CheckResult")
    public void openFillEvaEditor(CustomKeyboardView.KeyPosition keyPosition) {
        View view = null;
        if (viewCache.get(keyPosition.quesIndex) != null) {
            view = viewCache.get(keyPosition.quesIndex).get();
        }
        if (view != null) {
            QuesViewHolder holder = (QuesViewHolder) view.getTag();
            // The answer JSON is parsed for this sub index. The editor opens only when the blank
            // index is within the parsed blank count.
            FillEvaStuAnswerBean stuAnswerBean = FillEvaAnswerHelper.parseStuAnswer(holder.quesBean.getStuAnswer(), keyPosition.subIndex);
            if (stuAnswerBean != null && keyPosition.blankIndex >= 0 && stuAnswerBean.getBlankCount() > keyPosition.blankIndex) {
                HomeWorkFillEvaActivity.startForResult(context, stuAnswerBean.getAnswer().get(keyPosition.blankIndex), homeWorkInfo.getSubjectId()).subscribe(new Consumer<FillEvaStuAnswerBean.AnswerBean>() {
                    @Override//接收返回数据
                    public void accept(FillEvaStuAnswerBean.AnswerBean answerBean) {
                        // Replaces that blank with the edited answer and re-serializes the whole
                        // answer into the bean and web model. It then sends type -4 to the script
                        // with the answer JSON as a bare argument and a formula flag of "1" or
                        // "0".
                        stuAnswerBean.getAnswer().set(keyPosition.blankIndex, answerBean);
                        holder.quesBean.setStuAnswer(GsonUtil.toJson(stuAnswerBean));
                        holder.quesBean.getQuestionWebModel().setStuAnswer(GsonUtil.toJson(stuAnswerBean));
                        holder.webView.evaluateJavascript(String.format("javascript:keyboardMsg(%s,%s,%s,%s,%s)", -4, keyPosition.blankIndex, keyPosition.subIndex, GsonUtil.toJson(answerBean), answerBean.isContainFormula() ? "1" : "0"), null);
                    }
                });
            }
        }
    }

    /**
     * Moves one sub-question back with animation and returns true. It returns false at the first
     * sub-question, on pages without a sub pager, or if the page is not cached.
     */
    public boolean movePrevSubQues(int bigIndex) {
        View view = null;
        if (viewCache.get(bigIndex) != null) {
            view = viewCache.get(bigIndex).get();
        }
        if (view != null) {
            QuesViewHolder holder = (QuesViewHolder) view.getTag();
            if (holder.smallViewPager != null) {
                if ((holder.smallViewPager.getCurrentItem() - 1) >= 0) {
                    holder.smallViewPager.setCurrentItem(holder.smallViewPager.getCurrentItem() - 1, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves one sub-question forward while below the sub adapter's count and returns true;
     * otherwise it returns false.
     */
    public boolean moveNextSubQues(int bigIndex) {
        View view = null;
        if (viewCache.get(bigIndex) != null) {
            view = viewCache.get(bigIndex).get();
        }
        if (view != null) {
            QuesViewHolder holder = (QuesViewHolder) view.getTag();
            if (holder.smallViewPager != null) {
                if ((holder.smallViewPager.getCurrentItem() + 1) < holder.subAdapter.getCount()) {//小题数量
                    holder.smallViewPager.setCurrentItem(holder.smallViewPager.getCurrentItem() + 1, true);
                    return true;
                }
            }
        }
        return false;
    }

}
