/*
 * Binds each CorrectListEntity to an item_correct_list row: the title, date strings cut from
 * timestamp text, a one-character subject label, and a correction button styled by correct_state.
 * Rows are grouped by day: the date label shows only when the day differs from the previous item's
 * day.
 */
package com.brasavia.lib_mutral_correct.list.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.brasavia.lib_mutral_correct.R;
import com.brasavia.lib_mutral_correct.list.model.CorrectListEntity;

/**
 * 类的介绍：作业列表适配器
 */
public class CorrectListAdapter extends BaseQuickAdapter<CorrectListEntity, BaseViewHolder> {

    public CorrectListAdapter() {
        super(R.layout.item_correct_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CorrectListEntity item) {
        // Only correct_state 2 counts as corrected; every other value shows the active button.
        boolean isCorrected = item.getCorrect_state() == 2;  //是否批改完成
        int pos = helper.getAdapterPosition();
        boolean showDate = true;
        // Compares the first 10 characters, the date part of a "yyyy-MM-dd HH:mm:ss" string, with
        // the previous row's. getCreate_time fills an empty value, but a string shorter than 10
        // characters would throw.
        if (pos != 0) {
            CorrectListEntity preEntity = getItem(pos - 1);
            showDate = !preEntity.getCreate_time().substring(0, 10).equals(item.getCreate_time().substring(0, 10));
        }
        // setGone takes a visibility flag, so showDate true shows the date. The end and answer
        // times use substring(5, 16), which turns "yyyy-MM-dd HH:mm:ss" into "MM-dd HH:mm".
        helper.setText(R.id.tv_title, item.getWork_title())//标题
                .setText(R.id.tv_create_time, item.getCreate_time().substring(0, 10)) //创建时间
                .setGone(R.id.tv_create_time, showDate)  //创建时间
                .setText(R.id.tv_end_time, String.format("\u622a\u6b62\u65f6\u95f4\uff1a%s", item.getEnd_time().substring(5, 16))) //截止时间
                .setText(R.id.tv_publish_time, String.format("\u7b54\u6848\u516c\u5e03\uff1a%s", item.getAnwser_time().substring(5, 16))) //答案公布时间
                .setText(R.id.subject_txt, getSubjectInitial(item.getBank_name())) //学科简称
                .setText(R.id.tv_correct_btn, isCorrected ? "\u5df2\u6279\u6539" : "\u6279\t \u6539")//批改按钮
                .setTextColor(R.id.tv_correct_btn, mContext.getResources().getColor(isCorrected ? R.color.text_blue : R.color.text_white));//批改按钮
        // Both branches set the stroke and the fill because recycled holders keep the previous
        // row's styling. Corrected rows get a blue outline on white; the others get a solid blue
        // fill with no stroke.
        SuperTextView correctBtn = (SuperTextView) helper.getView(R.id.tv_correct_btn);
        if (isCorrected) {
            correctBtn.setStrokeColor(mContext.getResources().getColor(R.color.text_blue));
            correctBtn.setSolid(mContext.getResources().getColor(R.color.color_white));
        } else {
            correctBtn.setStrokeColor(Color.TRANSPARENT);
            correctBtn.setSolid(mContext.getResources().getColor(R.color.text_blue));
        }
    }

    /**
     * Checks subject keywords in a fixed order, and the first substring match wins. A name that
     * contains two keywords therefore gets the earlier one. One branch accepts either of two
     * keywords, and a name with no match gets the fallback character. A null name throws.
     */
    public String getSubjectInitial(String pSubject) {
        if(pSubject.contains("\u8bed\u6587"))
        {
            return "\u8bed";
        }
        else if(pSubject.contains("\u6570\u5b66"))
        {
            return "\u6570";
        }
        else if(pSubject.contains("\u82f1\u8bed"))
        {
            return "\u82f1";
        }
        else if(pSubject.contains("\u7269\u7406"))
        {
            return "\u7269";
        }
        else if(pSubject.contains("\u5316\u5b66"))
        {
            return "\u5316";
        }
        else if(pSubject.contains("\u751f\u7269"))
        {
            return "\u751f";
        }
        else if(pSubject.contains("\u653f\u6cbb"))
        {
            return "\u653f";
        }
        else if(pSubject.contains("\u5386\u53f2"))
        {
            return "\u53f2";
        }
        else if(pSubject.contains("\u5730\u7406"))
        {
            return "\u5730";
        }
        else if(pSubject.contains("\u4fe1\u606f\u6280\u672f"))
        {
            return "\u4fe1";
        }
        else if(pSubject.contains("\u7f8e\u672f"))
        {
            return "\u7f8e";
        }
        else if(pSubject.contains("\u601d\u54c1") || pSubject.contains("\u54c1\u5fb7"))
        {
            return "\u601d";
        }
        else if(pSubject.contains("\u79d1\u5b66"))
        {
            return "\u79d1";
        }
        else
        {
            return "\u5176";
        }
    }
}
