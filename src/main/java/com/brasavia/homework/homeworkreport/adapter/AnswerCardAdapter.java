/*
 * Binds the rows of an answer card, one row per choice option or per fill-in blank, and picks one
 * of four registered layouts by view type: 8 single choice, 1 multiple choice, 2 judgment and 7
 * fill-in blank. In convert, the work's publish flag decides how much is shown. Before answers are
 * published, a choice row is only highlighted when the student picked it. After publishing,
 * compareAnswer sorts each option into right, missed or wrong, and that sets the background and
 * result icon. A blank row parses its JSON content into a ComAnswerBean, shows the score through
 * formatScore, and shows student and correct answers as plain text or in a formula web view.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.utils.TypefaceCache;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaComAnswerBean;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaShowAnswerBean;
import com.brasavia.homework.dohomework.filleva.view.FillEvaShowAnswerWebView;
import com.brasavia.homework.dohomework.helper.FillEvaAnswerHelper;
import com.brasavia.homework.homeworkreport.model.AnswerCardModel;
import com.drabelia.mkbase.utils.GsonUtil;

import app.layout.BackgroundIds;
import app.layout.ColorRes2;
import app.layout.DrawableIds;
import app.layout.IdRes2;
import app.layout.LayoutIds;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Each row's model carries its own copy of the option content, the correct answer string, the
 * student answer string and the work info, so rows are bound independently of each other.
 */
public class AnswerCardAdapter extends BaseMultiItemQuickAdapter<AnswerCardModel,BaseViewHolder> {


    public AnswerCardAdapter(List<AnswerCardModel> data) {
        super(data);

        // These integer keys are the view types that convert switches on, so a new type needs both
        // a layout registered here and a matching case below.
        addItemType(8, LayoutIds.item_answer_card_choice);
        addItemType(1, LayoutIds.item_answer_card_multi_choice);
        addItemType(2, LayoutIds.item_answer_card_judgment);
        addItemType(7, LayoutIds.item_answer_card_fill_eva);

    }




    @Override
    protected void convert(BaseViewHolder baseViewHolder, AnswerCardModel answerCardModel) {
        // Any non-zero value counts as published. That one flag picks between the "selection only"
        // and "right or wrong" styling in every branch below.
        boolean isPublish = answerCardModel.workInfo.getIsPublishAnswer()!=0;

        switch (baseViewHolder.getItemViewType()){

            case 8://单选
                int tv_choice = IdRes2.tv_choice;
                baseViewHolder.setText(tv_choice,answerCardModel.content);
                int img_choice_result = IdRes2.img_choice_result;;
                // The result icon, background and text colour are reset first because view holders
                // are recycled. Without this, a row could keep the right or wrong look of the row
                // it last showed.
                baseViewHolder.setGone(img_choice_result,false);
                //设置初始背景
                baseViewHolder.setBackgroundRes(tv_choice, BackgroundIds.item_choice_view_homeworkquestion_shape_def);
                baseViewHolder.setTextColor(tv_choice,mContext.getResources().getColor(ColorRes2.color_text_blue_light));
                //未公布答案时只标记学生所选项
                if (!isPublish){
                    // The check is a substring test on the student answer string. For stuAnswer
                    // "AC", content "C" counts as picked and "B" does not.
                    if (answerCardModel.stuAnswer.contains(answerCardModel.content)){
                        //学生已选
                        baseViewHolder.setBackgroundRes(tv_choice, BackgroundIds.item_choice_view_homeworkquestion_shape_select);
                        baseViewHolder.setTextColor(tv_choice,mContext.getResources().getColor(ColorRes2.text_white));
                    }
                }else {
                    // Example: content "B", answer "B", stuAnswer "B" gives 1. With answer "A" and
                    // stuAnswer "B", option "B" gives 3 and option "A" gives 2. A code of 0 keeps
                    // the default styling set above.
                    int compareCode = compareAnswer(answerCardModel.content,answerCardModel.answer,answerCardModel.stuAnswer);

                    switch (compareCode){
                        case 1:  //题正确，答案正确
                            baseViewHolder.setBackgroundRes(tv_choice, BackgroundIds.item_choice_view_homeworkquestion_shape_right);
                            baseViewHolder.setTextColor(tv_choice,mContext.getResources().getColor(ColorRes2.text_white));
                            baseViewHolder.setGone(img_choice_result,true);
                            break;
                        case 2:  //正确选项，学生未选
                            // A correct option the student missed keeps the default background but
                            // shows the result icon.
                            baseViewHolder.setGone(img_choice_result,true);
                            break;
                        case 3: //答案错误
                            baseViewHolder.setBackgroundRes(tv_choice, BackgroundIds.item_choice_view_homeworkquestion_shape_error);
                            baseViewHolder.setTextColor(tv_choice,mContext.getResources().getColor(ColorRes2.text_white));
                            break;
                        default:
                            break;
                    }

                }
                break;
            // Same flow as single choice, with the multiple-choice view ids and drawables. Here
            // the answer strings may hold several letters, and each option is tested on its own.
            case 1://多选
                int tv_multi_choice = IdRes2.tv_multi_choice;
                baseViewHolder.setText(tv_multi_choice,answerCardModel.content);
                int img_multi_choice_result = IdRes2.img_multi_choice_result;;
                baseViewHolder.setGone(img_multi_choice_result,false);
                //设置初始背景
                baseViewHolder.setBackgroundRes(tv_multi_choice, BackgroundIds.item_multi_choice_view_homeworkquestion_shape_def);
                baseViewHolder.setTextColor(tv_multi_choice,mContext.getResources().getColor(ColorRes2.color_text_blue_light));
                //未公布答案时只标记学生所选项
                if (!isPublish){
                    if (answerCardModel.stuAnswer.contains(answerCardModel.content)){
                        //学生已选
                        baseViewHolder.setBackgroundRes(tv_multi_choice, BackgroundIds.item_multi_choice_view_homeworkquestion_shape_select);
                        baseViewHolder.setTextColor(tv_multi_choice,mContext.getResources().getColor(ColorRes2.text_white));
                    }
                }else {
                    int compareCode = compareAnswer(answerCardModel.content,answerCardModel.answer,answerCardModel.stuAnswer);

                    switch (compareCode){
                        case 1:  //题正确，答案正确
                            baseViewHolder.setBackgroundRes(tv_multi_choice, BackgroundIds.item_multi_choice_view_homeworkquestion_shape_right);
                            baseViewHolder.setTextColor(tv_multi_choice,mContext.getResources().getColor(ColorRes2.text_white));
                            baseViewHolder.setGone(img_multi_choice_result,true);
                            break;
                        case 2:  //正确选项，学生未选
                            baseViewHolder.setGone(img_multi_choice_result,true);
                            break;
                        case 3: //答案错误
                            baseViewHolder.setBackgroundRes(tv_multi_choice, BackgroundIds.item_multi_choice_view_homeworkquestion_shape_error);
                            baseViewHolder.setTextColor(tv_multi_choice,mContext.getResources().getColor(ColorRes2.text_white));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 2://判断
                int tv_judgment = IdRes2.tv_judgment;
                // Only the displayed label goes through formatJudgment. The selection and compare
                // steps below still use the raw content (for example "A") against the answer
                // strings.
                baseViewHolder.setText(tv_judgment,formatJudgment(answerCardModel.optionType,answerCardModel.content));
                int img_judgment_result = IdRes2.img_judgment_result;;
                baseViewHolder.setGone(img_judgment_result,false);
                //设置初始背景
                baseViewHolder.setBackgroundRes(tv_judgment, BackgroundIds.item_judgment_view_homeworkquestion_shape_def);
                baseViewHolder.setTextColor(tv_judgment,mContext.getResources().getColor(ColorRes2.color_text_blue_light));
                //未公布答案时只标记学生所选项
                if (!isPublish){
                    if (answerCardModel.stuAnswer.contains(answerCardModel.content)){
                        //学生已选
                        baseViewHolder.setBackgroundRes(tv_judgment, BackgroundIds.item_judgment_view_homeworkquestion_shape_select);
                        baseViewHolder.setTextColor(tv_judgment,mContext.getResources().getColor(ColorRes2.text_white));
                    }
                }else {
                    int compareCode = compareAnswer(answerCardModel.content,answerCardModel.answer,answerCardModel.stuAnswer);

                    switch (compareCode){
                        case 1:  //题正确，答案正确
                            baseViewHolder.setBackgroundRes(tv_judgment, BackgroundIds.item_judgment_view_homeworkquestion_shape_right);
                            baseViewHolder.setTextColor(tv_judgment,mContext.getResources().getColor(ColorRes2.text_white));
                            baseViewHolder.setGone(img_judgment_result,true);
                            break;
                        case 2:  //正确选项，学生未选
                            baseViewHolder.setGone(img_judgment_result,true);
                            break;
                        case 3: //答案错误
                            baseViewHolder.setBackgroundRes(tv_judgment, BackgroundIds.item_judgment_view_homeworkquestion_shape_error);
                            baseViewHolder.setTextColor(tv_judgment,mContext.getResources().getColor(ColorRes2.text_white));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 7://填空项
                int stuWebView = IdRes2.stuWebView;
                int tv_answer = IdRes2.tv_answer;
                // All four answer views start hidden. Later steps show the ones that apply, so a
                // recycled row never shows a stale web view or text.
                baseViewHolder.setVisible(IdRes2.rightWebView,false)
                        .setVisible(IdRes2.tv_right_answer,false)
                        .setVisible(stuWebView,false)
                        .setVisible(tv_answer,false)
                ;
                // The number is the adapter position plus one, so the first row reads 空1. Because
                // it counts every row before it, it matches the blank's number only when this list
                // holds blanks alone.
                baseViewHolder.setText(IdRes2.sort, "空"+(baseViewHolder.getAdapterPosition()+1));
                //解析空数据
                FillEvaComAnswerBean.ComAnswerBean comAnswerBean = GsonUtil.fromJson(answerCardModel.content, FillEvaComAnswerBean.ComAnswerBean.class);
                // If parsing yields null, the row keeps its label and its answer views hidden, and
                // nothing else is bound.
                if (comAnswerBean == null) {
                    return;
                }
                Typeface iconFont = TypefaceCache.getTypeface("fonts/font.ttf");
                //空得分
                TextView tvBlankScore = baseViewHolder.getView(IdRes2.tv_blank_score);
                // The score text is drawn with the typeface from the fonts/font.ttf asset, fetched
                // through TypefaceCache.
                tvBlankScore.setTypeface(iconFont);
                // Before publishing this shows the pending text instead of a number. See
                // formatScore.
                tvBlankScore.setText(formatScore(isPublish,comAnswerBean.getStuScore()));
                //学生答案
                if (!TextUtils.isEmpty(comAnswerBean.getStuAnswer())) {
                    // Plain text goes in the TextView. An answer flagged as holding a formula is
                    // loaded into the web view instead.
                    if(!comAnswerBean.isStuContainFormula()) {
                        baseViewHolder.setVisible(tv_answer,true).setText(tv_answer,comAnswerBean.getStuAnswer());
                    }else{
                            baseViewHolder.setVisible(stuWebView,true);
                            FillEvaShowAnswerWebView stuAnswerView = baseViewHolder.getView(stuWebView);
                            stuAnswerView.reLoadWebView(new FillEvaShowAnswerBean(comAnswerBean.getStuAnswer()));
                    }
                } else {
                    // With an empty student answer, the TextView is made visible with empty text,
                    // so the row keeps its answer slot.
                    baseViewHolder.setGone(tv_answer,true).setText(tv_answer,"");
                }
                //是否正确
                baseViewHolder.setGone(IdRes2.ll_right_answer,isPublish);
                if(isPublish) {
                    // isRight 1 sets the right icon and 0 sets the mistake icon. Any other value
                    // sets no image here.
                    if(comAnswerBean.getIsRight()==1) {
                        baseViewHolder.setImageResource(IdRes2.iv_is_right, DrawableIds.icon_right);
                    }else if(comAnswerBean.getIsRight()==0) {
                        baseViewHolder.setImageResource(IdRes2.iv_is_right, DrawableIds.icon_mistake);
                    }
                    //正确答案
                    List<FillEvaComAnswerBean.ComAnswerBean.RightAnswerBean> rightAnswers = comAnswerBean.getRightAnswers();
                    if(rightAnswers!=null) {
                        // If even one correct answer holds a formula, all correct answers go to
                        // the web view together, not only that one.
                        boolean isExistFomular = false;
                        for(FillEvaComAnswerBean.ComAnswerBean.RightAnswerBean rightAnswer : rightAnswers) {
                            if(rightAnswer.isContainFormula()) {
                                isExistFomular = true;
                                break;
                            }
                        }
                        if(!isExistFomular) {
                            // With no formulas, the helper builds one styled text from the full
                            // list of correct answers.
                            SpannableStringBuilder rightAnswerStr = FillEvaAnswerHelper.buildRightAnswerText(rightAnswers);
                            baseViewHolder.setText(IdRes2.tv_right_answer, rightAnswerStr).setVisible(IdRes2.tv_right_answer, true);
                        }else {
                            baseViewHolder.setVisible(IdRes2.rightWebView, true) ;
                            FillEvaShowAnswerWebView rightAnswerView = baseViewHolder.getView(IdRes2.rightWebView);
                            rightAnswerView.reLoadWebView(new FillEvaShowAnswerBean(rightAnswers));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns the score label. Unpublished work always yields "待公布", whatever the score. Published
     * scores are rounded HALF_UP to one decimal, ".0" is removed and "分" is added: "85.45" becomes
     * "85.5分" and "90" becomes "90分". A null score is treated as "0". A non-numeric string makes
     * Double.valueOf throw NumberFormatException.
     */
    private String formatScore(boolean isPublish,String score){
        if(score==null){
            score="0";
        }
        if(isPublish){
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            score = decimalFormat.format(Double.valueOf(score)).replace(".0","") + "分";
        }else {
            score = "待公布";
        }
        return score;
    }

    /**
     *
     * @param optionType 答案格式；1：√/X；2：T/F；3：是/否；4：直接显示选项内容；其他或为空：正确/错误
     * @param judgmentContent 判断选项内容
     * @return 选项显示文本
     */
    private String formatJudgment(String optionType,String judgmentContent){
            // An empty or null optionType uses the 正确/错误 wording, the same as the default case.
            if (TextUtils.isEmpty(optionType)){
                 // Only content equal to "A" maps to the positive label; any other content maps to
                 // the negative one. A null judgmentContent throws NullPointerException here and
                 // in the cases below.
                 return judgmentContent.equals("A")?"正确":"错误";
            }
            switch (optionType){
                case "1":{
                    return judgmentContent.equals("A")?"√":"X";
                }
                case "2":{
                    return judgmentContent.equals("A")?"T":"F";
                }
                case "3":{
                    return judgmentContent.equals("A")?"是":"否";
                }
                case "4":{
                    // Type 4 shows the content unchanged, with no mapping.
                    return judgmentContent;
                }
                default:{
                    return judgmentContent.equals("A")?"正确":"错误";
                }
            }
    }

    /**
     * 判断答案
     * @param content 需要判断的选项
     * @param rightAnswer 正确答案
     * @param stuAnswer 学生答案
     * @return 0：非正确选项，学生未选
     *          1：正确选项，学生已选
     *          2：正确选项，学生未选
     *          3：非正确选项，学生已选
     */
    private int compareAnswer(String content,String rightAnswer,String stuAnswer){
        // Both tests are substring checks, so the answer strings are expected to be letter
        // sequences such as "ABD". A null rightAnswer or stuAnswer throws NullPointerException.
        boolean isRightAnswer = rightAnswer.contains(content);
        boolean isStuAnswer = stuAnswer.contains(content);
        if(isRightAnswer && isStuAnswer){
            return 1;
        }else if(isRightAnswer){
            return 2;
        }else if(isStuAnswer){
            return 3;
        }
        return  0;
    }
}
