/*
 * A ViewPager adapter that shows one sub-question per page in a WebView running a local MathJax
 * page, with an image grid below it for subjective questions answered by photo. Each page's script
 * talks back through the "Android" bridge: it asks for the question content, saves choice answers,
 * and asks for an input keyboard. The adapter pushes content and keystrokes back into the page
 * with evaluateJavascript. Inflated pages are kept by position in soft references, so the
 * position-based helpers can find a page's WebView and question. Those helpers do nothing once the
 * view has been garbage-collected or was never built.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.R;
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

import java.lang.ref.SoftReference;
import java.util.List;

public class TikuHomeWorkSubQuesViewPageAdapter extends androidx.viewpager.widget.PagerAdapter implements CustomKeyboardView.KeyboardListener {

    private List<HomeWorkSmallQuesBean> quesList;
    /**
     * Maps each page position to its inflated view. instantiateItem reuses a live entry instead of
     * inflating again, and builds a fresh page if the reference was cleared.
     */
    private SparseArray<SoftReference<View>> viewCache;
    private Context context;
    private HomeWorkItemListener listener;
    private CustomKeyboardView keyboardView;
    private HomeWorkInfoBean homeWorkInfo;
    @Override
    public int getCount() {
        return quesList.size();
    }
    /**
     * quesList must not be null, because its size is read here for the cache capacity and later by
     * getCount.
     */
    public TikuHomeWorkSubQuesViewPageAdapter(Context context, HomeWorkInfoBean workInfo, List<HomeWorkSmallQuesBean> quesList, CustomKeyboardView keyboardView, HomeWorkItemListener listener) {
        this.context = context;
        this.homeWorkInfo = workInfo;
        this.quesList = quesList;
        this.listener = listener;
        viewCache = new SparseArray<>(quesList.size());
        this.keyboardView = keyboardView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page. The cache entry stays, so swiping back reattaches the same
        // WebView with its loaded state instead of reloading it.
        container.removeView((View) object);
    }

    /**
     * Only acts for English homework. It calls the page's requestKeyBoard script on the cached
     * page and ignores the result.
     */
    public void requestKeyboard(int position) {
        if (!homeWorkInfo.isEnglish()) return;
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view != null) {
            SubQuesViewHolder viewHolder = (SubQuesViewHolder) view.getTag();
            if (viewHolder.webView != null) {
                String script = "javascript:requestKeyBoard()";
                viewHolder.webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        }
    }

    /**
     * Pushes the question content again into the existing WebView without reloading the HTML page,
     * for example after the bean's answer has changed.
     */
    public void reloadQuestion(int position) {
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view != null) {
            SubQuesViewHolder viewHolder = (SubQuesViewHolder) view.getTag();
            if (viewHolder.webView != null) {
                loadQuestion(viewHolder.question, viewHolder.webView);
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        // The question content is not injected here. The asset page is loaded, and the content is
        // pushed only when that page's script calls callHtmlData.
        if (view == null) {
            HomeWorkSmallQuesBean quesBean = quesList.get(position);
            SubQuesViewHolder viewHolder = new SubQuesViewHolder();
            viewHolder.question = quesBean;
            view = LayoutInflater.from(context).inflate(R.layout.do_tiku_hw_smallques_stem, container, false);
            viewHolder.webView = view.findViewById(R.id.smallQuesWebView);
            viewHolder.webView.getSettings().setJavaScriptEnabled(true);
            viewHolder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            viewHolder.webView.addJavascriptInterface(new JsBridge(viewHolder.webView, viewHolder.question, position), "Android");

            // The image grid is set up only when isPhoto is 1 and the question is not objective.
            // Otherwise recyclerView stays null.
            if (viewHolder.question.getIsPhoto() == 1 && !quesBean.isObjQues()) {
                viewHolder.recyclerView = view.findViewById(R.id.recyclerViewImg);
                // The column count comes from AppUtils.calcItemWidth using the two dimension
                // resources, and the same count is given to the spacing decoration.
                int spanCount = AppUtils.calcItemWidth(R.dimen.dp_20, R.dimen.dp_100);
                viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
                viewHolder.recyclerView.addItemDecoration(new DoHomeWorkImageItemSpaces(spanCount, ResourceExtKt.dimenToPx(R.dimen.dp_5)));
                HomeWorkQuestionItemImageViewAdapt imageAdapt = new HomeWorkQuestionItemImageViewAdapt(context, viewHolder.question.getAnswerResListWithAdd(), homeWorkInfo, viewHolder.question.getComment(), listener);
                viewHolder.recyclerView.setAdapter(imageAdapt);
                imageAdapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // An add-button item is handed to the listener, if one is set, to add a
                        // photo. Any other item opens the comment screen at that image's position.
                        HomeWorkAnswerResBean resBean = (HomeWorkAnswerResBean) imageAdapt.getItem(position);
                        if(resBean == null) return;
                        if (resBean.isAddButton()) {
                            if (listener != null) {
                                listener.onAddImageClick(adapter, ((HomeWorkQuestionItemImageViewAdapt) adapter).getData(), position);
                            }
                        } else {
                            HomeWorkResCommentFragment.Companion.start(context, imageAdapt.getData(), position, viewHolder.question.getComment());
                        }
                    }
                });
            }
            // The tag carries the holder so that requestKeyboard, reloadQuestion and the keyboard
            // handlers can reach the WebView and question from a cached view.
            view.setTag(viewHolder);
            viewCache.put(position, new SoftReference<>(view));
        }
        container.addView(view);
        return view;
    }

    /**
     * Objective questions are serialized to JSON and passed directly as the script argument. Other
     * questions pass the stem HTML inside single quotes, escaped by TikuSimilarSubmitHelper. A
     * null stem becomes an empty string, and a null JSON leaves loadObjQuesStr with no argument.
     */
    private void loadQuestion(HomeWorkSmallQuesBean quesBean, WebView webView) {
        String script;
        if (quesBean.isObjQues()) {
            String quesJson = GsonUtil.toJson(quesBean.getQuestionWebModel());
            script = "javascript:loadObjQuesStr(" + (quesJson == null ? "" : quesJson) + ")";
        } else {
            String stem = quesBean.getQuestionStem();
            script = "javascript:loadQuesHtml('" + (stem == null ? "" : TikuSimilarSubmitHelper.escapeSingleQuote(stem)) + "')";
        }
        LogUtils.log("evaluateJavascript", script);
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * This is the fallback used when there is no custom keyboard or the homework is not English.
     * It parses the stored answer into per-blank entries and rejects a blankIndex outside 0 to
     * blankCount-1. It then edits that blank in a separate screen. For example, blankIndex 1 of 3
     * with a plain answer sends keyboardMsg(-4,1,3,{answer json},0).
     */
    @SuppressLint("CheckResult")
    public void handleFillEvaKeyboard(CustomKeyboardView.KeyPosition keyPosition) {
        View subQuesView = null;
        if (viewCache.get(keyPosition.position) != null) {
            subQuesView = viewCache.get(keyPosition.position).get();
        }
        if (subQuesView != null) {
            SubQuesViewHolder viewHolder = (SubQuesViewHolder) subQuesView.getTag();
            FillEvaStuAnswerBean fillEvaBean = FillEvaAnswerHelper.parseStuAnswer(viewHolder.question.getStuAnswer(), keyPosition.blankCount);
            if (fillEvaBean == null) return;
            if (keyPosition.blankIndex < 0 || fillEvaBean.getBlankCount() <= keyPosition.blankIndex)
                return;
            HomeWorkFillEvaActivity.startForResult(context, fillEvaBean.getAnswer().get(keyPosition.blankIndex), homeWorkInfo.getSubjectId())
                    .subscribe(answerBean -> {
                        fillEvaBean.getAnswer().set(keyPosition.blankIndex, answerBean);
                        // Both the bean and its web model are updated, because loadQuestion
                        // serializes the web model for objective questions and would otherwise
                        // restore the old answer.
                        viewHolder.question.setStuAnswer(GsonUtil.toJson(fillEvaBean));
                        viewHolder.question.getQuestionWebModel().setStuAnswer(GsonUtil.toJson(fillEvaBean));
                        String script = String.format("javascript:keyboardMsg(%s,%s,%s,%s,%s)", -4, keyPosition.blankIndex, keyPosition.blankCount,
                                GsonUtil.toJson(answerBean), answerBean.isContainFormula() ? "1" : "0");
                        viewHolder.webView.evaluateJavascript(script, null);
                    });
        }
    }

    /**
     * Every key event is first forwarded to the page, with the text quoted and escaped. For
     * example, keyCode -3 on blank 0 of 2 with text "cat" sends keyboardMsg(-3,0,2,'cat'). After
     * that, only codes -3 and -2 get extra handling on the native side.
     */
    @Override
    public void onKeyboardEvent(CustomKeyboardView.KeyboardEvent event) {
        View subQuesView = null;
        if (viewCache.get(event.keyPosition.position) != null) {
            subQuesView = viewCache.get(event.keyPosition.position).get();
        }
        if (subQuesView != null) {
            SubQuesViewHolder viewHolder = (SubQuesViewHolder) subQuesView.getTag();
            String script = String.format("javascript:keyboardMsg(%s,%s,%s,'%s')", event.keyCode, event.keyPosition.blankIndex, event.keyPosition.blankCount,
                    TikuSimilarSubmitHelper.escapeSingleQuote(event.text));
            viewHolder.webView.evaluateJavascript(script, null);
            // -3: store the typed text as the current blank's answer
            if (event.keyCode == -3) {
                FillEvaStuAnswerBean fillEvaBean = FillEvaAnswerHelper.parseStuAnswer(viewHolder.question.getStuAnswer(), event.keyPosition.blankCount);
                if (fillEvaBean != null) {
                    if (event.keyPosition.blankIndex >= 0 && fillEvaBean.getBlankCount() > event.keyPosition.blankIndex) {
                        fillEvaBean.getAnswer().get(event.keyPosition.blankIndex).setStuAnswer(event.text);
                        fillEvaBean.getAnswer().get(event.keyPosition.blankIndex).setDefaultPrefix(event.keyPosition.defaultPrefix);
                    }
                }
                // The updated answer is written to both the bean and its web model, and then the
                // listener is told which small question and blank changed.
                viewHolder.question.setStuAnswer(GsonUtil.toJson(fillEvaBean));
                viewHolder.question.getQuestionWebModel().setStuAnswer(GsonUtil.toJson(fillEvaBean));
                listener.onItemFillEvaClick(null, null, viewHolder.question.getSmallId(), event.keyPosition.blankIndex);
            } else if (event.keyCode == -2) {
                // -2 on the last blank hides the keyboard
                if (event.keyPosition.blankIndex == event.keyPosition.blankCount - 1) {
                    if (keyboardView != null) {
                        keyboardView.hide();
                    }
                }

            }
        }
    }

    /**
     * Holds the references for one page. recyclerView is set only for photo-answer pages, and
     * question is the same bean instance as in quesList.
     */
    private class SubQuesViewHolder {
        WebView webView;
        HomeWorkSmallQuesBean question;
        RecyclerView recyclerView;
    }

    private class JsBridge {
        private Handler handler = new Handler(Looper.getMainLooper());
        private HomeWorkSmallQuesBean question;
        private WebView webView;
        private int position;

        public JsBridge(WebView webView, HomeWorkSmallQuesBean questionBean, int position) {
            this.webView = webView;
            this.question = questionBean;
            this.position = position;
        }

        private void loadQuestionHtml() {
            loadQuestion(question, webView);
        }

        /**
         * The custom keyboard is used only for English homework with a keyboardView present. Any
         * other case goes to the fill-in screen through handleFillEvaKeyboard.
         */
        private void showKeyboard(int currentBlank, int totalBlank, String input, String oldInput) {
            CustomKeyboardView.KeyPosition keyPosition = new CustomKeyboardView.KeyPosition(position, currentBlank, totalBlank, input, oldInput);
            if (keyboardView == null || !homeWorkInfo.isEnglish()) {
                handleFillEvaKeyboard(keyPosition);
                return;
            }
            keyboardView.show(keyPosition, TikuHomeWorkSubQuesViewPageAdapter.this);
        }

        /**
         * The answer is stored only when a listener exists. Type ids "8", "1" and "2" notify the
         * listener as multiple choice, single choice and judgement respectively. Other types are
         * stored without any notification.
         */
        private void saveAnswer(String answer) {
            if (listener != null) {
                question.setStuAnswer(answer);
                question.getQuestionWebModel().setStuAnswer(answer);
                if (question.getTypeId().equals("8")) {
                    listener.onItemMultipleChoiceClick(question, question.getSmallIndex());
                } else if (question.getTypeId().equals("1")) {
                    listener.onItemSingleChoiceClick(question, question.getSmallIndex());
                } else if (question.getTypeId().equals("2")) {
                    listener.onItemJudgeClick(question, question.getSmallIndex());
                }
            }
        }

        @JavascriptInterface
        public void callHtmlData() {
            // The page calls this once it is ready, and the question content is pushed then
            // through loadQuestion.
            handler.post(JsBridge.this::loadQuestionHtml);
        }

        @JavascriptInterface
        public void setQuesStuAnswer(String answer) {
            handler.post(() -> {
                saveAnswer(answer);
            });
        }

        @JavascriptInterface
        public void callKeyBoard(int currentBlank, int totalBlank, String input, String oldInput) {
            handler.post(() -> {
                showKeyboard(currentBlank, totalBlank, input, oldInput);
            });
        }
    }
}
