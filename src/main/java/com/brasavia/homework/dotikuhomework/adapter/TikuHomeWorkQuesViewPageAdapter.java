/*
 * Builds one pager page per big question. Each page can hold a WebView stem loaded from a local
 * MathJax page, a drag bar that resizes the stem area, a grid of photo answers, and a nested
 * ViewPager of small questions driven by TikuHomeWorkSmallQuesViewPageAdapter. Built pages are
 * kept in viewCache by position, and each view is tagged with its BigQuesViewHolder. The public
 * methods look up that cached view by position and act on its holder, and do nothing when the view
 * is gone. The selected small-question index lives on the HomeWorkBigQuesBean and is kept in step
 * with the inner pager. Stem HTML reaches the WebView when the page script calls
 * HtmlJsBridge.callHtmlData, or when reloadQues is called.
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
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionItemImageViewAdapt;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentFragment;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.LogUtils;

import app.layout.DimenRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Locale;

public class TikuHomeWorkQuesViewPageAdapter extends PagerAdapter {
    private Context context;
    private List<HomeWorkBigQuesBean> bigQuesList;
    private HomeWorkInfoBean homeWorkInfo;
    /**
     * Soft references let page views be reclaimed under memory pressure. instantiateItem then
     * rebuilds the page, and every position-based method quietly becomes a no-op for that page.
     */
    private SparseArray<SoftReference<View>> viewCache;
    private HomeWorkItemListener imageHelper;
    /**
     * Raw screen Y of the last accepted drag point. One field is shared by the drag bars of all
     * pages: ACTION_DOWN resets it, and resizeStem advances it only when a resize is applied.
     */
    private int lastTouchY;
    /**
     * Cached longer screen edge in pixels; zero or less means it has not been computed yet.
     */
    private int screenSize;
    private QuesPageListener pageListener;
    /**
     * Not used here directly; it is handed to each small-question adapter.
     */
    private CustomKeyboardView keyboardView;

    public TikuHomeWorkQuesViewPageAdapter(Context context, HomeWorkInfoBean homeWorkInfo, List<HomeWorkBigQuesBean> bigQuesList, CustomKeyboardView keyboardView
            , HomeWorkItemListener imageHelper, QuesPageListener pageListener) {
        this.context = context;
        this.homeWorkInfo = homeWorkInfo;
        this.bigQuesList = bigQuesList;
        this.imageHelper = imageHelper;
        this.viewCache = new SparseArray<>(bigQuesList.size());
        this.pageListener = pageListener;
        this.keyboardView = keyboardView;
    }

    /**
     * Sets the title to a type name taken from the selected small question, and sets the index
     * label. An index at or past the list size, including any index on an empty list, only logs
     * and leaves the header as it was.
     */
    private void updateSmallQuesHeader(final BigQuesViewHolder holder) {
        if (holder.bigQues.getSelectSmallQuesIndex() >= holder.bigQues.getSmallQuesList().size()) {
            LogUtils.i("错误的小题数量 bigId = " + holder.bigQues.getBigId());
            return;
        }
        HomeWorkSmallQuesBean smallQuesBean = holder.bigQues.getSmallQuesList().get(holder.bigQues.getSelectSmallQuesIndex());
        // typeId must parse as a decimal int; Integer.parseInt throws for null or non-numeric
        // text.
        holder.titleView.setText(TikuSimilarSubmitHelper.getSimpleTypeName(Integer.parseInt(smallQuesBean.getTypeId())));
        String selectIndex = String.valueOf(holder.bigQues.getSelectSmallQuesIndex() + 1);
        // Example: selected index 1 of 3 gives selectIndex "2" and text "（2/3）". The spans run
        // from 1 to selectIndex.length()+1, so they cover just "2" and skip the full-width bracket
        // at 0. For the tenth item they cover "10", chars 1 to 3.
        String showText = String.format(Locale.CHINA, "（%s/%d）",
                selectIndex, holder.bigQues.getSmallQuesList().size());
        SpannableString indexText = new SpannableString(showText);
        indexText.setSpan(new RelativeSizeSpan(1.3f), 1, selectIndex.length() + 1, 0);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#508DE8"));
        indexText.setSpan(blueSpan, 1, selectIndex.length() + 1, 0);
        holder.indexView.setText(indexText);
    }

    /**
     * Picks the stem source and pushes it into the page by calling its loadQuesHtml function.
     * WebView calls must run on the UI thread, which is why HtmlJsBridge posts here through a
     * main-looper handler.
     */
    private void loadQuesHtml4(HomeWorkBigQuesBean bigQuesBean, WebView webView) {
        String stem = bigQuesBean.getQuestionStem();
        // Photo-based non-objective questions use the HTML stem, with editable attributes stripped
        // further down. Every other question uses the plain stem.
        if (bigQuesBean.getIsPhoto() == 1 && !bigQuesBean.isObjQues()) {
            stem = bigQuesBean.getQuestionStemHtml();
        }
        // A null stem becomes an empty string, so the page still receives a valid call.
        String js = stem == null ? "" : stem;
        if (bigQuesBean.getIsPhoto() == 1 && !bigQuesBean.isObjQues()) {
            js = TikuSimilarSubmitHelper.removeEditableAttr(js);
        }
        // The stem is embedded in a single-quoted JS string literal, so it has to be escaped. The
        // callback ignores the return value.
        webView.evaluateJavascript("javascript:loadQuesHtml('" + TikuHWReportQuesViewPageAdapter.escapeJsString(js) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    /**
     * Adds the finger's vertical movement since lastTouchY to the current height. Example: screen
     * 2000 px and a 300 px bottom area give a max of 2000*4/5-300=1300. With height 500,
     * lastTouchY 800 and rawY 850, the new height is 550, which is in range and gets applied.
     */
    private void resizeStem(View contentView, int rawY, int minLimit, int bottomAreaHeight) {
        int diff = rawY - lastTouchY;
        if (diff == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        int height = layoutParams.height + diff;
        // A height outside [minLimit, max] is dropped without moving lastTouchY. The next move is
        // then measured from the last accepted point, so the bar resumes tracking once the finger
        // comes back into range.
        if (height >= minLimit &&
                height <= getScreenSize() * 4 / 5 - bottomAreaHeight) {
            layoutParams.height = height;
            contentView.setLayoutParams(layoutParams);
            lastTouchY = rawY;
        }
    }

    /**
     * Only detaches the view. It stays in viewCache, so returning to this page reuses it with its
     * WebView and inner pager intact.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return bigQuesList.size();
    }

    /**
     * 通知小题已改变
     *
     * @param position 大题位置
     */
    public void notifySmallQuesSelected(int position) {
        // Focusing is posted to the view's queue, so it runs after the work already queued on the
        // UI thread instead of inside the caller.
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            BigQuesViewHolder holder = (BigQuesViewHolder) view.getTag();
            if (holder.smallQuesAdapter != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.smallQuesAdapter.focusKeyboard(holder.bigQues.getSelectSmallQuesIndex());
                    }
                });
            }
        }
    }

    /**
     * Returns true when the page is not cached. With a small adapter, it is false while the
     * selected small question still has sub-questions after the current one. Otherwise it is true
     * only when the inner pager is on its final page, for example item 2 of 3, since 2+1 >= 3.
     */
    public boolean isLastQues(int position) {
        boolean last = true;
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            BigQuesViewHolder holder = (BigQuesViewHolder) view.getTag();
            if (holder.smallQuesAdapter != null) {
                //当前不是最后一个子题
                if (!holder.smallQuesAdapter.isLastSubQues(holder.bigQues.getSelectSmallQuesIndex())) {
                    last = false;
                } else {
                    //当前小题是最后的小题
                    last = holder.smallViewPager != null
                            && holder.smallViewPager.getCurrentItem() + 1 >= holder.smallQuesAdapter.getCount();
                }
            } else if (holder.smallViewPager != null) {
                last = holder.smallViewPager.getCurrentItem() + 1 >= holder.smallQuesAdapter.getCount();
            }
        }
        return last;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A cached view whose reference is still alive is reused as is; only a missing or
        // reclaimed one is rebuilt.
        View view = viewCache.get(position) == null ? null : viewCache.get(position).get();
        if (view == null) {
            final HomeWorkBigQuesBean bigQuesBean = bigQuesList.get(position);
            BigQuesViewHolder holder = new BigQuesViewHolder();
            holder.bigQues = bigQuesBean;
            view = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_bigques_stem, container, false);
            holder.titleView = view.findViewById(IdRes2.tv_title);
            holder.indexView = view.findViewById(IdRes2.tv_index);
            holder.bigQuesLayout = view.findViewById(IdRes2.layout_bigQues);
            holder.titleLayout = view.findViewById(IdRes2.rl_title);
            //是否显示可拖动调整题干高度的切换栏
            boolean isLoadHtml;
            //是否有小题
            boolean isHaveSmall;
            // Three layouts follow. With a questionId, an objective question gets the stem, the
            // drag bar and small questions, while any other question's stem fills the page.
            // Without a questionId, a photo non-objective question gets a 130dp stem area, the
            // drag bar and small questions; any other gets a zero-height stem, a hidden title and
            // small questions only.
            if (!TextUtils.isEmpty(holder.bigQues.getQuestionId())) {
                //加载html的题目有小题
                if (holder.bigQues.isObjQues()) {
                    isLoadHtml = true;
                    isHaveSmall = true;
                } else {//没有小题的不显示小题区域
                    isLoadHtml = false;
                    isHaveSmall = false;
                    ViewGroup.LayoutParams layoutParams = holder.bigQuesLayout.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.bigQuesLayout.setLayoutParams(layoutParams);
                }
                // holder.webView is set only when questionId is non-empty; reloadQues and
                // pauseAudio3 check it for null.
                holder.webView = view.findViewById(IdRes2.bigQuesWebView);
                //初始化webview
                holder.webView.getSettings().setJavaScriptEnabled(true);
                holder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
                // Registered as "Android", so the asset page's script can call
                // Android.callHtmlData() to ask for its stem.
                holder.webView.addJavascriptInterface(new HtmlJsBridge(holder.webView, holder.bigQues), "Android");
            } else {
                if (holder.bigQues.getIsPhoto() == 1 && !bigQuesBean.isObjQues()) {
                    ViewGroup.LayoutParams layoutParams = holder.bigQuesLayout.getLayoutParams();
                    layoutParams.height = ResourceExtKt.getDimenPixelSize(DimenRes2.dp_130);
                    holder.bigQuesLayout.setLayoutParams(layoutParams);
                    isLoadHtml = true;
                    isHaveSmall = true;
                } else {
                    ViewGroup.LayoutParams layoutParams = holder.bigQuesLayout.getLayoutParams();
                    layoutParams.height = 0;
                    holder.bigQuesLayout.setLayoutParams(layoutParams);
                    isLoadHtml = false;
                    isHaveSmall = true;
                    holder.titleLayout.setVisibility(View.GONE);
                }
            }
            if (isLoadHtml) {
                FrameLayout smallQuesLayout = view.findViewById(IdRes2.layout_smallQues);
                holder.switchLayout = view.findViewById(IdRes2.switchlayout);
                // Returning true claims the whole gesture, so the bar keeps getting MOVE events
                // after DOWN. The stem stays at least 50dp, and 100dp is reserved below it.
                holder.switchLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                lastTouchY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                resizeStem(holder.bigQuesLayout, (int) event.getRawY(),
                                        ResourceExtKt.dpToPx(50f), ResourceExtKt.dpToPx(100f));
                                break;
                        }
                        return true;
                    }
                });
            } else {
                // switchLayout is still assigned in this branch so the bar can be hidden.
                holder.switchLayout = view.findViewById(IdRes2.switchlayout);
                holder.switchLayout.setVisibility(View.GONE);
            }
            // The photo answer grid appears only for photo non-objective questions. The value from
            // calcItemWidth is used as the span count of the grid and is also passed to the
            // spacing decoration.
            if (holder.bigQues.getIsPhoto() == 1 && !bigQuesBean.isObjQues()) {
                holder.imageRecyclerView = view.findViewById(IdRes2.recyclerViewImg);
                int calcWidth = AppUtils.calcItemWidth(DimenRes2.dp_20, DimenRes2.dp_100);
                holder.imageRecyclerView.setLayoutManager(new GridLayoutManager(context, calcWidth));
                holder.imageRecyclerView.addItemDecoration(new DoHomeWorkImageItemSpaces(calcWidth, ResourceExtKt.getDimenPixelSize(DimenRes2.dp_5)));
                final HomeWorkQuestionItemImageViewAdapt imageAdapter = new HomeWorkQuestionItemImageViewAdapt(context,
                        holder.bigQues.getAnswerResListWithAdd(), homeWorkInfo, holder.bigQues.getComment(), imageHelper);
                holder.imageRecyclerView.setAdapter(imageAdapter);
                // A null item is ignored. The add-button item hands the adapter's full data list
                // to imageHelper, when one is set. Any other item opens the comment screen at that
                // position.
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        HomeWorkAnswerResBean resBean = imageAdapter.getItem(position);
                        if (resBean == null) {
                            return;
                        }
                        if (resBean.isAddButton()) {
                            if (imageHelper != null) {
                                imageHelper.onAddImageClick(adapter, ((HomeWorkQuestionItemImageViewAdapt) adapter).getData(), position);
                            }
                        } else {
                            HomeWorkResCommentFragment.Companion.start(context, imageAdapter.getData(), position, holder.bigQues.getComment());
                        }
                    }
                });
            }

            //小题处理
            if (isHaveSmall) {
                // The inner pager shares homeWorkInfo, imageHelper, pageListener and keyboardView
                // with the outer adapter.
                holder.smallViewPager = view.findViewById(IdRes2.smallViewPager);
                holder.smallQuesAdapter = new TikuHomeWorkSmallQuesViewPageAdapter(context, homeWorkInfo, holder.bigQues.getSmallQuesList()
                        , imageHelper, pageListener, keyboardView);
                holder.smallViewPager.setAdapter(holder.smallQuesAdapter);
                // Keeps one small-question page on each side of the current one alive.
                holder.smallViewPager.setOffscreenPageLimit(1);
                holder.smallViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    // Order matters: audio for the old index is paused before the bean's index is
                    // overwritten. Only after that are the new page focused, the header updated
                    // and the listener told.
                    @Override
                    public void onPageSelected(int position) {
                        //暂停原来的录音
                        holder.smallQuesAdapter.pauseAudio4(holder.bigQues.getSelectSmallQuesIndex());
                        holder.bigQues.setSelectSmallQuesIndex(position);
                        holder.smallQuesAdapter.focusKeyboard(position);
                        updateSmallQuesHeader(holder);
                        if (pageListener != null) {
                            pageListener.onPageChanged();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Restores the saved small-question index when a page is rebuilt. The header is
                // also set here directly rather than left to onPageSelected.
                holder.smallViewPager.setCurrentItem(holder.bigQues.getSelectSmallQuesIndex());
                updateSmallQuesHeader(holder);
            }
            // The tag is what every position-based method reads back through viewCache.
            view.setTag(holder);
            viewCache.put(position, new SoftReference<>(view));
        }
        container.addView(view);
        if (pageListener != null) {
            // Fires on every instantiation, whether the view was rebuilt or reused.
            pageListener.onItemBound();
        }
        return view;
    }

    /**
     * Using the longer edge keeps the resize limit the same in either orientation; the value is
     * computed once.
     */
    public int getScreenSize() {
        if (screenSize <= 0) {
            screenSize = Math.max(ScreenUtil.getScreenHeight(), ScreenUtil.getScreenWidth());
        }
        return screenSize;
    }

    /**
     * Pushes the stem again, refreshes every small question, then re-focuses the selected one
     * through notifySmallQuesSelected.
     */
    public void reloadQues(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            BigQuesViewHolder holder = (BigQuesViewHolder) view.getTag();
            if (holder.webView != null) {
                loadQuesHtml4(holder.bigQues, holder.webView);
            }
            if (holder.smallQuesAdapter != null) {
                for (int i = 0; i < holder.smallQuesAdapter.getCount(); i++) {
                    holder.smallQuesAdapter.refreshSmallQues(i);
                }
            }
            notifySmallQuesSelected(position);
        }
    }

    /**
     * Refreshes one small question and gives it keyboard focus right away, without posting.
     */
    public void refreshSmallQuesAt(int bigPosition, int smallQuesIndex) {
        View view = viewCache.get(bigPosition) != null ? viewCache.get(bigPosition).get() : null;
        if (view != null) {
            BigQuesViewHolder holder = (BigQuesViewHolder) view.getTag();
            if (holder.smallQuesAdapter != null) {
                holder.smallQuesAdapter.refreshSmallQues(smallQuesIndex);
                holder.smallQuesAdapter.focusKeyboard(smallQuesIndex);
            }
        }
    }

    /**
     * Brings both the inner pager and the small adapter to the index already stored on the bean,
     * so the caller sets that index first.
     */
    public void selectSmallQues(int bigPosition, boolean anim) {
        View view = viewCache.get(bigPosition) != null ? viewCache.get(bigPosition).get() : null;
        if (view != null) {
            BigQuesViewHolder holder = (BigQuesViewHolder) view.getTag();
            if (holder.smallViewPager != null) {
                holder.smallViewPager.setCurrentItem(holder.bigQues.getSelectSmallQuesIndex(), anim);
            }
            if (holder.smallQuesAdapter != null) {
                holder.smallQuesAdapter.setSmallQuesIndex(holder.bigQues.getSelectSmallQuesIndex(), anim);
            }
        }
    }

    /**
     * Pauses audio for the selected small question and also calls the stem page's pauseAudio
     * function when a WebView exists.
     */
    public void pauseAudio3(int bigPosition) {
        View view = viewCache.get(bigPosition) != null ? viewCache.get(bigPosition).get() : null;
        if (view != null) {
            BigQuesViewHolder holder = (BigQuesViewHolder) view.getTag();
            if (holder.smallQuesAdapter != null) {
                holder.smallQuesAdapter.pauseAudio4(holder.bigQues.getSelectSmallQuesIndex());
            }
            if (holder.webView != null) {
                holder.webView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the page view itself, as returned by instantiateItem.
        return view == object;
    }

    /**
     * 向上走一步小题 true 有改变
     *
     * @param bigPosition 大题位置
     */
    public boolean moveToPrev(int bigPosition) {
        boolean result = false;
        View view = viewCache.get(bigPosition) != null ? viewCache.get(bigPosition).get() : null;
        if (view != null) {
            BigQuesViewHolder holder = (BigQuesViewHolder) view.getTag();
            boolean move = holder.smallQuesAdapter != null
                    && holder.smallQuesAdapter.movePrevSubQues(holder.bigQues.getSelectSmallQuesIndex());
            if (move){
                result = true;
            }else if (holder.smallViewPager != null) {
                if (holder.smallViewPager.getCurrentItem() - 1 >= 0) {
                    holder.smallViewPager.setCurrentItem(holder.smallViewPager.getCurrentItem() - 1, true);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 向下走一步小题 true有改变
     *
     * @param bigPosition 大题位置
     */
    public boolean moveToNext(int bigPosition) {
        boolean result = false;
        View view = viewCache.get(bigPosition) != null ? viewCache.get(bigPosition).get() : null;
        if (view != null) {
            BigQuesViewHolder holder = (BigQuesViewHolder) view.getTag();
            boolean move = holder.smallQuesAdapter != null
                    && holder.smallQuesAdapter.moveNextSubQues(holder.bigQues.getSelectSmallQuesIndex());
            if (move){
                result = true;
            }else if (holder.smallViewPager != null) {
                if (holder.smallViewPager.getCurrentItem() + 1 < holder.smallQuesAdapter.getCount()) {
                    holder.smallViewPager.setCurrentItem(holder.smallViewPager.getCurrentItem() + 1, true);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Also passed into every small-question adapter; onPageChanged fires here after each inner
     * page selection.
     */
    public interface QuesPageListener {
        void onItemBound();

        void onPageChanged();
    }

    /**
     * A field stays null when its section is not built: webView without a questionId,
     * imageRecyclerView outside photo non-objective questions, and the pager and adapter when
     * there are no small questions.
     */
    private class BigQuesViewHolder {
        WebView webView;
        TextView titleView;
        TextView indexView;
        HomeWorkBigQuesBean bigQues;
        RecyclerView imageRecyclerView;
        ViewPager smallViewPager;
        TikuHomeWorkSmallQuesViewPageAdapter smallQuesAdapter;
        RelativeLayout switchLayout;
        FrameLayout bigQuesLayout;
        RelativeLayout titleLayout;
    }

    private class HtmlJsBridge {
        private Handler handler;
        private WebView webView;
        private HomeWorkBigQuesBean bigQuesBean;

        public HtmlJsBridge(WebView webView, HomeWorkBigQuesBean bigQuesBean) {
            handler = new Handler(Looper.getMainLooper());
            this.webView = webView;
            this.bigQuesBean = bigQuesBean;
        }

        @JavascriptInterface
        public void callHtmlData() {
            //此处文件中的函数无法直接执行,要使用handler发送消息到主线程
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, where evaluateJavascript may be called.
                    loadQuesHtml4(bigQuesBean, webView);
                }
            });
        }
    }
}
