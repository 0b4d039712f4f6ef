/*
 * Shows the small questions of one similar question as ViewPager pages, each page a WebView that
 * loads a bundled asset page and calls back through a JavaScript bridge. When a page calls
 * callHtmlData, the adapter sends it the question model as JSON. Answers reported through
 * setQuesStuAnswer, or typed on the custom keyboard for type 7, go through saveAnswer into both
 * the record's stuAnswerMap and the page's web model before the listener is told. Pages are cached
 * per position through soft references, so refresh, pauseItem, selectPage and keyboard events
 * reach only pages still in memory.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.helper.FillEvaAnswerHelper;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dotikuhomework.model.TikuSimilar.TiKuSimilarQuesItemModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.drabelia.mkbase.utils.GsonUtil;

import java.lang.ref.SoftReference;
import java.util.List;

import app.layout.IdRes2;
import app.layout.LayoutIds;

/**
 * 相似题的小题：每页一个小题网页。作答写进相似题记录（stuAnswerMap，键为小题下标）和该小题的网页模型，
 * 按题型通知 listener；填空题用自定义键盘输入。
 */
public class TikuSimilarSmallQuesViewPageAdapter extends PagerAdapter implements CustomKeyboardView.KeyboardListener {
    private Context context;
    private ViewPager viewPager;
    private TiKuSimilarQuesItemModel item;
    private List<TikuWebObjQuesModel> webModels;
    private CustomKeyboardView keyboardView;
    private HomeWorkItemListener listener;
    /**
     * Soft references let the system reclaim pages under memory pressure. instantiateItem then
     * inflates and loads a reclaimed page again, and the other methods simply skip any position
     * with no cached view.
     */
    private SparseArray<SoftReference<View>> viewCache;

    public TikuSimilarSmallQuesViewPageAdapter(Context context, ViewPager viewPager, TiKuSimilarQuesItemModel item,
                                               List<TikuWebObjQuesModel> webModels, CustomKeyboardView keyboardView,
                                               HomeWorkItemListener listener) {
        this.context = context;
        this.viewPager = viewPager;
        this.item = item;
        this.webModels = webModels;
        this.keyboardView = keyboardView;
        this.listener = listener;
        this.viewCache = new SparseArray<>(webModels.size());
    }

    @Override
    public int getCount() {
        return webModels.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view. It stays in viewCache, so returning to this page reuses the
        // already loaded WebView unless its soft reference was cleared.
        container.removeView((View) object);
    }

    private View getCachedView(int position) {
        // Returns null when the position was never built or its soft reference has been cleared.
        return viewCache.get(position) != null ? viewCache.get(position).get() : null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getCachedView(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_smallques_stem, container, false);
            WebView webView = view.findViewById(IdRes2.smallQuesWebView);
            // Scripts must be enabled for the page to call the bridge and for the
            // evaluateJavascript calls used by the other methods.
            webView.getSettings().setJavaScriptEnabled(true);
            // 网页加载完后通过 callHtmlData 要题目
            webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            // Registered under the name "Android" with this page's position, so each call from a
            // page acts on that page's own web model.
            webView.addJavascriptInterface(new JsBridge(webView, position), "Android");
            // The WebView is stored as the view's tag so other methods can reach it from a cached
            // view without findViewById.
            view.setTag(webView);
            viewCache.put(position, new SoftReference<>(view));
        }
        container.addView(view);
        return view;
    }

    private void loadQuestion(WebView webView, int position) {
        TikuWebObjQuesModel model = webModels.get(position);
        // The publish flag is set from the record's submit state on every load, so after
        // submission refresh sends "1" to each cached page.
        model.setIsPublish(item.getStuSimilarRecords().isSubmit() ? "1" : "0");
        String json = GsonUtil.toJson(model);
        // The JSON is inserted unquoted as the script argument, so the page function receives an
        // object literal. Items for which isJYQues() is true call loadJYObjQuesStr instead.
        String script = item.isJYQues() ? "javascript:loadJYObjQuesStr(" + json + ")" : "javascript:loadObjQuesStr(" + json + ")";
        webView.evaluateJavascript(script, null);
    }

    /**
     * 重新显示已建好的各页（例如提交后显示答案）
     */
    public void refresh() {
        // Reloads only cached pages. Any other page gets current data when it is next instantiated
        // and its page calls callHtmlData.
        for (int i = 0; i < getCount(); i++) {
            View view = getCachedView(i);
            if (view != null) {
                loadQuestion((WebView) view.getTag(), i);
            }
        }
    }

    public void pauseItem(int position) {
        View view = getCachedView(position);
        if (view != null) {
            ((WebView) view.getTag()).evaluateJavascript("javascript:pauseAudio()", null);
        }
    }

    /**
     * 翻到某个小题：填空题请求输入，其他题收起键盘
     */
    public void selectPage(int position) {
        View view = getCachedView(position);
        // Type 7 is fill-in-blank per HomeWorkSmallQuesBean. If that page is not cached, the else
        // branch runs and hides the keyboard instead.
        if (item.getTypeid() == 7 && view != null) {
            ((WebView) view.getTag()).evaluateJavascript("javascript:requestKeyBoard()", null);
        } else if (keyboardView != null) {
            keyboardView.hide();
        }
    }

    private void saveAnswer(int position, String stuAnswer) {
        // The key is the page position as a string, e.g. "0" for the first small question. Writing
        // to both stores keeps the record and the page model in step.
        item.getStuSimilarRecords().getStuAnswerMap().put(String.valueOf(position), stuAnswer);
        webModels.get(position).setStuAnswer(stuAnswer);
    }

    @Override
    public void onKeyboardEvent(CustomKeyboardView.KeyboardEvent event) {
        // The event carries its own page index, so keystrokes go to the page that opened the
        // keyboard, which may not be the current page.
        View view = getCachedView(event.position.pageIndex);
        if (view == null) {
            return;
        }
        WebView webView = (WebView) view.getTag();
        // The text is escaped because it sits inside a single-quoted JavaScript string; the three
        // numeric arguments are inserted unquoted.
        webView.evaluateJavascript(String.format("javascript:keyboardMsg(%s,%s,%s,'%s')", event.keyCode,
                event.position.blankIndex, event.position.blankCount, TikuSimilarSubmitHelper.escapeSingleQuote(event.text)), null);
        // This branch parses the page's current answer JSON into a bean sized to blankCount, sets
        // the edited blank's text and default prefix, and saves the whole bean back as JSON. E.g.
        // blankIndex 1 of 3 changes only the second blank.
        if (event.keyCode == -3) {
            FillEvaStuAnswerBean answerBean = FillEvaAnswerHelper.parseStuAnswer(
                    webModels.get(event.position.pageIndex).getStuAnswer(), event.position.blankCount);
            // An out-of-range blank index skips the edit, but the parsed answer is still saved and
            // the listener is still told.
            if (event.position.blankIndex >= 0 && answerBean.getBlankCount() > event.position.blankIndex) {
                answerBean.getAnswer().get(event.position.blankIndex).setStuAnswer(event.text);
                answerBean.getAnswer().get(event.position.blankIndex).setDefaultPrefix(event.position.defaultPrefix);
            }
            saveAnswer(event.position.pageIndex, GsonUtil.toJson(answerBean));
            if (listener != null) {
                // The listener gets null views and an empty string; only the page index identifies
                // the small question.
                listener.onItemFillEvaClick(null, null, "", event.position.pageIndex);
            }
        } else if (event.keyCode == -2 && event.position.blankIndex == event.position.blankCount - 1) {
            // 最后一空按完成：翻到下一小题，已是最后一题则收起键盘
            if (viewPager.getCurrentItem() < getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (keyboardView != null) {
                keyboardView.hide();
            }
        }
    }

    private class JsBridge {
        /**
         * JavaScript interface methods run on a WebView background thread, so every bridge call is
         * posted to the main looper before it touches views or models.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final WebView webView;
        private final int position;

        JsBridge(WebView webView, int position) {
            this.webView = webView;
            this.position = position;
        }

        @JavascriptInterface
        public void callHtmlData() {
            handler.post(() -> loadQuestion(webView, position));
        }

        @JavascriptInterface
        public void callKeyBoard(int index, int count, String content, String prefix) {
            handler.post(() -> {
                // Once the record is submitted the keyboard no longer opens, so submitted fill-in
                // answers cannot be typed over from these pages.
                if (keyboardView != null && !item.getStuSimilarRecords().isSubmit()) {
                    // The KeyPosition holds this page and the blank reported by the page. It comes
                    // back in every KeyboardEvent, which is how onKeyboardEvent finds the page and
                    // blank.
                    keyboardView.show(new CustomKeyboardView.KeyPosition(position, index, count, content, prefix),
                            TikuSimilarSmallQuesViewPageAdapter.this);
                }
            });
        }

        @JavascriptInterface
        public void setQuesStuAnswer(String stuAnswer) {
            handler.post(() -> {
                // The answer is saved before the listener check, so it is kept even when no
                // listener is set.
                saveAnswer(position, stuAnswer);
                if (listener == null) {
                    return;
                }
                // Types 8, 1 and 2 go to the multiple-choice, single-choice and judge callbacks.
                // For any other type the answer is saved but no listener is notified.
                if (item.getTypeid() == 8) {
                    listener.onItemMultipleChoiceClick(null, position);
                } else if (item.getTypeid() == 1) {
                    listener.onItemSingleChoiceClick(null, position);
                } else if (item.getTypeid() == 2) {
                    listener.onItemJudgeClick(null, position);
                }
            });
        }
    }
}
