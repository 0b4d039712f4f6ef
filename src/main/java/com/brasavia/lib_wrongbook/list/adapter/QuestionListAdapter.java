/*
 * Binds each wrong-book entry into a list row: a count line with both numbers highlighted, child
 * click targets, and a web view that renders the question from whichever parsed model the entry
 * yields. Each row's web view is obtained from TiKuWebViewManager using the row's container and
 * the tag given at construction. The same manager is later asked to find those views again, so
 * audio can be paused across rows. When audio plays in one row, that row's position is passed to
 * pauseAudioExcept, which pauses the web views found for the other rows.
 */
package com.brasavia.lib_wrongbook.list.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.lib_wrongbook.analogy.model.TikuWebObjQuesModel;
import com.brasavia.lib_wrongbook.analogy.TikuAnalogyUtils;
import com.brasavia.lib_wrongbook.DimenRes2;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.brasavia.lib_wrongbook.view.TiKuWebViewManager;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.GsonUtil;

public class QuestionListAdapter extends BaseQuickAdapter<QuestionListBean, BaseViewHolder> {
    /**
     * Tag handed to TiKuWebViewManager, together with every row's container, when obtaining that
     * row's web view.
     */
    private final String webViewTag;

    public QuestionListAdapter(String tag) {
        super(LayoutIds.item_question);
        webViewTag = tag;
    }

    /**
     * 构建“错n次  强化m题”文本，两个数字高亮并放大
     */
    private SpannableString buildCountText(String errorCount, String exerciseCount) {
        // The counts sit right after 错 and right before 题, and the index lookups below rely on
        // that; e.g. "3" and "12" give 错3次  强化12题.
        String fullText = String.format("错%s次  强化%s题", errorCount, exerciseCount);
        SpannableString ss = new SpannableString(fullText);

        // 错{n}：颜色 + 大小
        int errorStart = fullText.indexOf(errorCount);
        // errorCount always starts at index 1 because the format begins with 错, so indexOf finds
        // it there even when exerciseCount holds the same digits; for "3" the span covers 1 to 2.
        int errorEnd = errorStart + errorCount.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#508de8")), errorStart, errorEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan with dip=false treats the dimension as a pixel size, so both numbers
        // get the same enlarged size.
        ss.setSpan(new AbsoluteSizeSpan(ResourceExtKt.getDimenPixelSize(DimenRes2.sp_16), false),
                errorStart, errorEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 强化{m}题：颜色 + 大小
        int exerciseStart = fullText.lastIndexOf(exerciseCount);
        // lastIndexOf is needed because only 题 follows the exercise count, so its last occurrence
        // is that slot; for "12" in 错3次  强化12题 the span covers 7 to 9, while indexOf would pick
        // the error count when both values are equal.
        int exerciseEnd = exerciseStart + exerciseCount.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#508de8")), exerciseStart, exerciseEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(ResourceExtKt.getDimenPixelSize(DimenRes2.sp_16), false),
                exerciseStart, exerciseEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuestionListBean item) {
        // The counts are ints, so the concatenation turns them into decimal strings before
        // highlighting.
        SpannableString countText = buildCountText(item.getErrorCount() + "", item.getExerciseCount() + "");
        // The three child ids are routed to the adapter's child click listener; the visibility of
        // tv_analogy follows SchoolConfigHelper.isNeverEnabled().
        holder.setText(IdRes2.tv_question_count, countText)
                .setGone(IdRes2.tv_analogy, SchoolConfigHelper.isNeverEnabled())
                .addOnClickListener(
                        IdRes2.tv_analogy,
                        IdRes2.view_mark_touch,
                        IdRes2.tv_review
                );
        TiKuWebView webView = TiKuWebViewManager.getInstance().obtainWebView(holder.getView(IdRes2.fl_webview), webViewTag, true);

        if (item.getTiKuQuesModel() != null) {
            // The getTiKuQuesModel() call just above parses the model first, which isXb and
            // getXBhtml need because they read the field directly. Entries with code 104 use the
            // compact XB HTML and others use the model's own HTML; the text is escaped before it
            // reaches the page script.
            String quesHtml = item.isXb() ? item.getXBhtml(false) : item.getTiKuQuesModel().getHtml();
            if (!TextUtils.isEmpty(quesHtml)) {
                webView.loadQuesHtml(TikuAnalogyUtils.escapeForScript(quesHtml), "", false);
            } else {
                // Clearing matters because RecyclerView rebinds recycled rows, which could
                // otherwise keep showing the previous question.
                webView.clearQuestion();
            }
        } else if (item.getJingYouTiKuQuesModel() != null) {
            // The entry's dtTypeId is copied onto the parsed model before serialization, so the
            // page receives it inside the JSON.
            item.getJingYouTiKuQuesModel().setTypeId(item.getDtTypeId());
            webView.loadJYQuestion(GsonUtil.toJson(new TikuWebObjQuesModel("", item.getJingYouTiKuQuesModel(), false)));
        } else {
            webView.clearQuestion();
        }
        // A new callback replaces the old one on every bind; only audio playback is handled, and
        // the position is read when playback starts, not at bind time.
        webView.setCallBack(new TiKuWebView.CallBack() {
            @Override
            public void onAudioPlay() {
                pauseAudioExcept(holder.getAdapterPosition());
            }

            @Override
            public void onStuAnswer(String answer) {
            }

            @Override
            public void onKeyBoard(int sWidth, int sHeight, String wrId, String skin) {

            }
        });
    }

    /**
     * Walks every adapter position and pauses any web view found for it; the null check skips
     * positions for which no web view is found.
     */
    public void pauseAllAudio() {
        for (int i = 0; i < getItemCount(); i++) {
            TiKuWebView webView2 = TiKuWebViewManager.getInstance().findWebView((ViewGroup) getViewByPosition(i, IdRes2.fl_webview));
            if (webView2 != null) {
                webView2.pauseAudio();
            }
        }
    }

    /**
     * Same walk as pauseAllAudio but leaves the row at pos playing; e.g. with pos 2, rows 0, 1, 3
     * and onward are paused. A pos of -1, which getAdapterPosition returns for a row no longer
     * bound, pauses every row.
     */
    public void pauseAudioExcept(int pos) {
        for (int i2 = 0; i2 < getItemCount(); i2++) {
            if (i2 != pos) {
                TiKuWebView webView2 = TiKuWebViewManager.getInstance().findWebView((ViewGroup) getViewByPosition(i2, IdRes2.fl_webview));
                if (webView2 != null) {
                    webView2.pauseAudio();
                }
            }
        }
    }
}
