/*
 * Lists a small question's answer options and colours each by whether the student's answer
 * contains it. The option strings from the question are the adapter data. setQuestion swaps the
 * question and reloads its options together, so convert always checks the selection against the
 * question those options came from.
 */
package com.brasavia.homework.dohomework.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;

import app.layout.BackgroundIds;
import app.layout.ColorRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;

/**
 * 描述：作业大题内部的小题选择
 */
public class HomeWorkQuestionItemChoiceViewAdapt extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private HomeWorkSmallQuesBean question;

    public HomeWorkQuestionItemChoiceViewAdapt(Context context, HomeWorkSmallQuesBean question) {
        // The option list is taken from the question here, so the adapter data and the question
        // start in step.
        super(LayoutIds.item_choice_view_recycler_homework_question, question.getOptionStringList());
        this.context = context;
        this.question = question;
    }


    @Override
    protected void convert(final BaseViewHolder holder, final String item) {
        holder.setText(IdRes2.option, item);
        TextView textView = holder.getView(IdRes2.option);

        // An option counts as selected when the student's stored answer contains the option text.
        boolean isSelect = question.getStuAnswer().contains(item);

        // Type id 8 gets the choice backgrounds; every other type gets the judgment backgrounds.
        applyOptionStyle(textView, isSelect, Integer.valueOf(question.getTypeId()) == 8);

    }

    public HomeWorkSmallQuesBean getQuestion() {
        return question;
    }

    public void applyOptionStyle(final TextView tv, boolean isSelect, boolean choose) {

        // Selected options get white text and the select background; unselected ones get light
        // blue text and the default background.
        tv.setTextColor(context.getResources().getColor(isSelect ? ColorRes2.text_white : ColorRes2.color_text_blue_light));
        if (choose)//选择
            tv.setBackground(context.getResources().getDrawable(isSelect ? BackgroundIds.item_choice_view_homeworkquestion_shape_select : BackgroundIds.item_choice_view_homeworkquestion_shape_def));
        else//判断
            tv.setBackground(context.getResources().getDrawable(isSelect ? BackgroundIds.item_judgment_view_homeworkquestion_shape_select : BackgroundIds.item_judgment_view_homeworkquestion_shape_def));

    }

    /**
     * Replacing the question and the data together keeps the selection check in convert pointing
     * at the matching question.
     */
    public void setQuestion(HomeWorkSmallQuesBean question) {
        this.question = question;
        setNewData(question.getOptionStringList());
    }
}
