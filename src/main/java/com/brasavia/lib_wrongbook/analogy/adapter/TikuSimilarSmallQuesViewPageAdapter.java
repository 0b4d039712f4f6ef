/*
 * Pages through the sub-questions of one similar question, each shown in a TiKuWebView. Inflated
 * pages are cached by position as soft references with a PageHolder in the view tag, and are
 * rebuilt when the cache entry has been cleared. Web-view callbacks store answers into the shared
 * stuAnswerMap and advance the pager, or open the custom keyboard. Key events from the keyboard
 * are routed back by page index to that page's web view, and fill-in answers are kept as JSON.
 * renderAnswerState shows either the interactive question or, after submission, the student's
 * answer with a correctness tip.
 */
package com.brasavia.lib_wrongbook.analogy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.lib_microlesson.MicroLessonActivity;
import com.brasavia.lib_microlesson.view.MicroLessonView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;
import com.brasavia.lib_wrongbook.analogy.FillAnswerHelper;
import com.brasavia.lib_wrongbook.analogy.TikuAnalogyUtils;
import com.brasavia.lib_wrongbook.analogy.model.FillEvaStuAnswerBean;
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel;
import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsModel;
import com.brasavia.lib_wrongbook.analogy.model.TikuWebObjQuesModel;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.brasavia.lib_wrongbook.view.TiKuWebViewManager;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.SpanUtils;

import java.lang.ref.SoftReference;
import java.util.List;

public class TikuSimilarSmallQuesViewPageAdapter extends PagerAdapter implements CustomKeyboardView.KeyboardListener {


    private Context context;
    private final ViewPager viewPager;
    private final String pageKey;
    /**
     * Keyed by page position. Soft references let the system reclaim off-screen pages;
     * getSoftItemView then returns null and the page is rebuilt.
     */
    private SparseArray<SoftReference<View>> viewCache;
    private List<TikuWebObjQuesModel> webObjQuesList;
    private TiKuSimilarQuesItemModel quesModel;
    private CustomKeyboardView keyboardView;

    public TikuSimilarSmallQuesViewPageAdapter(
            Context context, ViewPager viewPager, String pageKey,
            TiKuSimilarQuesItemModel quesModel,CustomKeyboardView keyboardView) {
        this.context = context;
        this.viewPager = viewPager;
        this.pageKey = pageKey;
        this.quesModel = quesModel;
        this.webObjQuesList = quesModel.getQuestionWebModelList();
        this.viewCache = new SparseArray<>(webObjQuesList.size());
        this.keyboardView = keyboardView;
    }

    @Override
    public int getCount() {
        return webObjQuesList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A still-cached view is re-added as it is, after destroyItem removed it from the
        // container, so its web view keeps its loaded state.
        View itemView = getSoftItemView(position);
        if (itemView == null) {
            PageHolder holder = new PageHolder();
            holder.index = position;
            holder.model = quesModel;
            holder.quesModel = webObjQuesList.get(position);
            itemView = LayoutInflater.from(context).inflate(LayoutIds.wb_do_tiku_hw_smallques_stem, container, false);
            NestedScrollView contentLayout = itemView.findViewById(IdRes2.sv_content);
            // The web view is obtained through TiKuWebViewManager under this adapter's pageKey
            // instead of being used directly from the layout.
            holder.webView = TiKuWebViewManager.getInstance().obtain(itemView.findViewById(IdRes2.smallQuesWebView), pageKey);
            holder.webView.setCallBack(new TiKuWebView.CallBack() {
                @Override
                public void onStuAnswer(String s) {
                    // The web view reports a finished answer for this page; it is saved and the
                    // pager moves to the next page.
                    saveAnswerAndNext(holder, s);
                }

                @Override
                public void onKeyBoard(int clickType, int index, String initAnswer, String colInputStr) {
                    // A blank in the web view asks for the custom keyboard. The request carries
                    // this page's index so key events can find their way back.
                    showKeyboard(holder, clickType, index, initAnswer, colInputStr);
                }

                @Override
                public void onAudioPlay() {

                }
            });
            holder.answerLayout = itemView.findViewById(IdRes2.layout_myanswer);
            holder.tipText = itemView.findViewById(IdRes2.tv_sim_ques_tip);
            holder.answerText = itemView.findViewById(IdRes2.tv_obj_answer);
            holder.microLessonView = itemView.findViewById(IdRes2.cl_micro_lesson);
            LogUtils.debug("AAAAAAAA", holder.microLessonView);
            holder.microLessonView.setOnClickListener(this::onMicroLessonClick);
            // The micro-lesson view is set up with the whole question's id and its submit state,
            // so every sub-question page shows the same lesson.
            holder.microLessonView.initMicroLesson(
                    quesModel.getQueId(), UserInfoHelper.getId2(), quesModel.stuSimilarRecords.isSubmit()
            );
            renderAnswerState(holder);
            // The holder must be in the tag, because requestKeyboardFocus, onKeyboardEvent and
            // refreshRenderedPages all cast the tag back to PageHolder.
            itemView.setTag(holder);
            viewCache.put(position, new SoftReference<>(itemView));
        }
        container.addView(itemView);
        return itemView;
    }

    private void showKeyboard(PageHolder holder, int clickType, int index, String initAnswer, String colInputStr) {
        // Without a keyboard view the request is ignored.
        if (this.keyboardView != null) {
            this.keyboardView.show(
                    new CustomKeyboardView.KeyPosition(holder.index, clickType, index, initAnswer, colInputStr),
                    this
            );
        }
    }

    /**
     * Has an effect only if the page at this position is still cached; otherwise nothing happens.
     */
    public void requestKeyboardFocus(int position) {
        View itemView = getSoftItemView(position);
        if (itemView != null) {
            PageHolder holder = (PageHolder) itemView.getTag();
            if (holder.webView != null) {
                holder.webView.evaluateJavascript("javascript:requestKeyBoard()", s -> {});
            }
        }
    }

    private View getSoftItemView(int position) {
        View itemView = null;
        if (viewCache.get(position) != null) {
            itemView = viewCache.get(position).get();
        }
        return itemView;
    }

    /**
     * For type 7 the answer is fill-blank JSON, and it counts as correct only when no blank has
     * isRight 0. A missing or unparseable answer is wrong, and an empty blank list counts as
     * correct because the loop never fails. Other types need an exact string match, so "AB"
     * against "BA" is wrong.
     */
    private boolean isAnswerCorrect(PageHolder holder) {
        if (holder.model.getStuSimilarQues().getTypeid() == 7) {
            FillEvaStuAnswerBean answerBean = GsonUtil.fromJson(holder.quesModel.getStuAnswer(), FillEvaStuAnswerBean.class);
            if (answerBean == null || answerBean.getAnswer() == null) return false;
            for (FillEvaStuAnswerBean.AnswerBean ans : answerBean.getAnswer()) {
                if (ans.getIsRight() == 0) {
                    return false;
                }
            }
            return true;
        } else {
            return TextUtils.equals(holder.quesModel.getStuAnswer(), holder.quesModel.getAnswer());
        }
    }

    private void onMicroLessonClick(View view) {
        MicroLessonActivity.startByQuesId(context, quesModel.getQueId());
    }

    private void renderAnswerState(PageHolder holder) {
        if (holder == null || holder.webView == null) return;
        // After submission the answer area and tip are shown and the question is reloaded with the
        // student's answer. Before submission only the interactive question is loaded.
        if (quesModel.getStuSimilarRecords().isSubmit()) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.tipText.setVisibility(View.VISIBLE);
            if (quesModel.isObjQues()) {
                holder.answerText.setVisibility(View.VISIBLE);
                // For type 2 an answer of "A" is shown as 正确; any other value, including null, is
                // shown as 错误.
                if (holder.model.getStuSimilarQues().getTypeid() == 2) {
                    if (TextUtils.equals("A", holder.quesModel.getStuAnswer())) {
                        holder.answerText.setText("正确");
                    } else {
                        holder.answerText.setText("错误");
                    }
                } else if (holder.model.getStuSimilarQues().getTypeid() == 7) {
                    FillEvaStuAnswerBean answerBean = GsonUtil.fromJson(holder.quesModel.getStuAnswer(), FillEvaStuAnswerBean.class);
                    if (answerBean != null && answerBean.getAnswer() != null && !answerBean.getAnswer().isEmpty()) {
                        SpanUtils builder = SpanUtils.with(holder.answerText);
                        // Builds text such as "1.x 2.y ", coloring each blank one way when its
                        // isRight is 1 and another way otherwise. create() applies the spans to
                        // answerText.
                        for (int i = 0; i < answerBean.getAnswer().size(); i++) {
                            builder.append((i + 1) + "").append(".").append(answerBean.getAnswer().get(i).getStuAnswer() + " ")
                                    .setForegroundColor(Color.parseColor(answerBean.getAnswer().get(i).getIsRight() == 1 ? "#07C29D" : "#EA5757"));
                        }
                        builder.create();
                    }
                } else {
                    holder.answerText.setText(holder.quesModel.getStuAnswer());
                }
                if (isAnswerCorrect(holder)) {
                    holder.tipText.setText("恭喜你，答对啦，要继续保持~");
                    holder.tipText.setTextColor(-16268643);
                    holder.tipText.setBackgroundColor(-1312270);
                } else {
                    holder.tipText.setText("加强练习，你会掌握的更牢固~");
                    holder.tipText.setTextColor(-693140);
                    holder.tipText.setBackgroundColor(-69392);
                }
            } else {
                // Subjective questions get only a reminder tip, with no correctness check.
                holder.tipText.setText("请认真检查你的作答哦~");
            }
            String qData = "";
            String tags = "";
            // With zero or one sub-question, the whole question's HTML and tags are used. With
            // more, the HTML and tags of the sub-question at this page's index are used.
            if (holder.model.getStuSimilarQues().getQs().size() <= 1) {
                qData = holder.model.getStuSimilarQues().getRealHtml();
                tags = GsonUtil.toJson(new TikuQuesTagIdsModel(quesModel.getStuSimilarQues()));
            } else {
                qData = holder.model.getStuSimilarQues().getQs().get(holder.index).getQ_html();
                tags = GsonUtil.toJson(new TikuQuesTagIdsModel(
                        holder.model.getStuSimilarQues().getQs().get(holder.index)
                ));
            }
            // Both the HTML and the answer are escaped so they can sit inside single-quoted script
            // arguments.
            holder.webView.loadQuesWithStuAnswer(
                    TikuAnalogyUtils.escapeForScript(qData),
                    tags,
                    TikuAnalogyUtils.escapeSingleQuote(holder.quesModel.getStuAnswer())
            );
        } else {
            holder.answerLayout.setVisibility(View.GONE);
            // Before submission the page's sub-question model, including any saved answer, is sent
            // to the web view as JSON.
            holder.webView.loadObjQues(GsonUtil.toJson(holder.quesModel));
        }
    }

    private class PageHolder {
        int index;
        TikuWebObjQuesModel quesModel;
        TiKuWebView webView;
        RelativeLayout answerLayout;
        TextView tipText;
        TextView answerText;
        MicroLessonView microLessonView;
        TiKuSimilarQuesItemModel model;
    }

    private void saveAnswerAndNext(PageHolder holder, String stuAnswer) {
        // The answer is keyed by the page index as a string, and it is written both to the shared
        // map that the submit request serializes and to the page model used for rendering.
        holder.model.getStuSimilarRecords().getStuAnswerMap().put(String.valueOf(holder.index), stuAnswer);
        holder.quesModel.setStuAnswer(stuAnswer);
        viewPager.setCurrentItem(holder.index + 1);
    }

    @Override
    public void onKeyboardEvent(CustomKeyboardView.KeyboardEvent event) {
        // Events for pages that are not cached are dropped.
        View itemView = getSoftItemView(event.position.pageIndex);
        if (itemView != null) {
            PageHolder holder = (PageHolder) itemView.getTag();
            // Every key event is forwarded to the page script with its code, blank index, blank
            // count and escaped text.
            holder.webView.evaluateJavascript(String.format(
                    "javascript:keyboardMsg(%s,%s,%s,'%s')",
                    event.keyCode, event.position.blankIndex, event.position.blankCount,
                    TikuAnalogyUtils.escapeSingleQuote(event.text)
            ), null);
            // For this key code the fill-blank answer JSON is rebuilt, from the saved entry or as
            // fresh empty blanks. Then the text is written into the targeted blank when the index
            // is in range. For example, blankCount 3 with no saved answer, blankIndex 1 and text
            // "5" store three blanks with the second set to "5".
            if (event.keyCode == -3) {
                String stuAnswer = holder.model.getStuSimilarRecords().getStuAnswerMap().get(String.valueOf(event.position.pageIndex));
                FillEvaStuAnswerBean answerBean = FillAnswerHelper.createFillAnswerBean(stuAnswer, event.position.blankCount);
                if (event.position.blankIndex >= 0 && answerBean.getBlankCount() > event.position.blankIndex) {
                    answerBean.getAnswer().get(event.position.blankIndex).setStuAnswer(event.text);
                    answerBean.getAnswer().get(event.position.blankIndex).setDefaultPrefix(event.position.defaultPrefix);
                }
                holder.model.getStuSimilarRecords().getStuAnswerMap().put(String.valueOf(event.position.pageIndex), GsonUtil.toJson(answerBean));
                holder.model.getQuestionWebModelList().get(event.position.pageIndex).setStuAnswer(GsonUtil.toJson(answerBean));
            } else if (event.keyCode == -2) {
                // Only on the last blank of the page: moves to the next page, or hides the
                // keyboard if this is already the last page.
                if (event.position.blankIndex == event.position.blankCount - 1) {
                    if (viewPager.getCurrentItem() != this.getCount() - 1) {
                        this.viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        this.keyboardView.hide();
                    }
                }
            }
        }
    }

    /**
     * Re-renders every still-cached page, for example after the submit state changes. Pages whose
     * soft reference was cleared are skipped; they render freshly when next instantiated.
     */
    public void refreshRenderedPages() {
        for (int i = 0; i < viewCache.size(); i++) {
            View itemView = getSoftItemView(viewCache.keyAt(i));
            if (itemView != null) {
                renderAnswerState((PageHolder) itemView.getTag());
            }
        }
    }
}
