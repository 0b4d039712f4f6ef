/*
 * Shows one row for each blank of a fill-in question, built by FillEvaAnswerHelper.parseStuAnswer
 * from the question's answer and the student's answer. Each row is labelled with its one-based
 * blank number. It shows the student's text in a TextView, or in a formula WebView when that
 * answer contains a formula. Taps on either view are registered as child clicks for whoever
 * listens on the adapter. refreshAnswers parses the question again and replaces every row.
 */
package com.brasavia.homework.dohomework.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaShowAnswerBean;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.filleva.view.FillEvaShowAnswerWebView;
import com.brasavia.homework.dohomework.helper.FillEvaAnswerHelper;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;

import app.layout.IdRes2;
import app.layout.LayoutIds;

/**
 * 描述：填空评价，用填空的填写的栏位显示填空评价
 * <p>
 * 包含文字和公式混合展示，公式通过WebView展示
 */
public class HomeWorkQuestionItemFillEvaAdapt extends BaseQuickAdapter<FillEvaStuAnswerBean.AnswerBean,
        BaseViewHolder> {


    public HomeWorkQuestionItemFillEvaAdapt(HomeWorkSmallQuesBean question) {
        super(LayoutIds.item_fill_eva_view_home_work_question,
                FillEvaAnswerHelper.parseStuAnswer(question.getAnswer(), question.getStuAnswer()).getAnswer());
    }

    @Override
    protected void convert(final BaseViewHolder holder, final FillEvaStuAnswerBean.AnswerBean answer) {
        int position = holder.getAdapterPosition();
        // The label is the one-based blank number taken from the holder position; for example,
        // position 0 gives "空1".
        holder.setText(IdRes2.sort, "空" + (position + 1));

        // Visibility is reset first because holders are recycled. When the student answer is null,
        // the text view stays shown and its text is cleared.
        holder.setVisible(IdRes2.mWebView, false);
        holder.setVisible(IdRes2.tv_answer, true);

        // Both views are registered as child clicks on every bind, whichever one ends up visible.
        holder.addOnClickListener(IdRes2.tv_answer)
                .addOnClickListener(IdRes2.mWebView);

        TextView textView = holder.getView(IdRes2.tv_answer);

        if (answer.getStuAnswer() != null) {
            if (!answer.isContainFormula()) {//不包含公式
                holder.setVisible(IdRes2.mWebView, false);
                holder.setVisible(IdRes2.tv_answer, true);
                textView.setText(answer.getStuAnswer());
            } else {
                holder.setVisible(IdRes2.mWebView, true);
                holder.setVisible(IdRes2.tv_answer, false);
                FillEvaShowAnswerWebView webView = holder.getView(IdRes2.mWebView);
                // A new display bean is built from the student answer on each bind, and the
                // WebView is reloaded with it.
                FillEvaShowAnswerBean model = new FillEvaShowAnswerBean(answer.getStuAnswer());
                webView.reLoadWebView(model);
                webView.setCanClick(true);
            }
        } else {
            // Clearing the text keeps a recycled row from showing the answer of an earlier blank.
            textView.setText(null);
        }
    }

    /**
     * Parses the question's answers again and replaces the whole list, so the rows follow the
     * question's latest student answer.
     */
    public void refreshAnswers(HomeWorkSmallQuesBean question) {
        setNewData(FillEvaAnswerHelper.parseStuAnswer(question.getAnswer(), question.getStuAnswer())
                .getAnswer());
    }
}
