/*
 * Lists a homework's questions as sections: each header shows a big question's title, with a score
 * suffix in preview, and each item shows one small question's number badge. In preview the badge
 * colour reflects grading (right, half right, wrong) once answers are published, and a corner mark
 * sums up comment, micro course and revision; otherwise the badge only shows whether the question
 * has been answered. isRevising and isPublished are computed once from the homework info in the
 * constructor and read by both binding paths.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuHomeWorkQuesItemModel;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.SpanUtils;

import app.layout.BackgroundIds;
import app.layout.ColorRes2;
import app.layout.DimenRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class TikuHomeWorkAdapter extends BaseSectionQuickAdapter<TikuHomeWorkQuesItemModel, BaseViewHolder> {

    private Context context;
    private HomeWorkInfoBean workInfoBean;
    private boolean isRevising;
    private boolean isPreview;
    private boolean isPublished; //是否已经发布了答案

    public TikuHomeWorkAdapter(Context context, List<TikuHomeWorkQuesItemModel> data, HomeWorkInfoBean workInfoBean, boolean isPreview) {
        super(LayoutIds.tiku_homework_ques_item, LayoutIds.tiku_homework_ques_section, data);
        this.context = context;
        this.workInfoBean = workInfoBean;
        // Revision is pending when the homework requires revision, reviseState is 0 and
        // correctState is 2; setSubscriptText combines this with each question's own revise flags.
        isRevising = (workInfoBean.getIsRevise() == 1 && workInfoBean.getReviseState() == 0 && workInfoBean.getCorrectState() == 2);
        this.isPreview = isPreview;
        this.isPublished = workInfoBean.getIsPublishAnswer() == 1;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TikuHomeWorkQuesItemModel item) {
        TextView tvTitle = helper.getView(IdRes2.tv_answer_title);
        // setGone with false hides the title, so a big question with no small questions gets an
        // empty header.
        if (item.bigQuesBean.getSmallQuesList().size() == 0) {
            helper.setGone(IdRes2.tv_answer_title, false);
        } else {
            helper.setGone(IdRes2.tv_answer_title, true);
            String score = "";
            // The score suffix appears only in preview and when firstType is not 2; otherwise just
            // the title is shown.
            if (workInfoBean.getFirstType() != 2 && isPreview) {
                if (isPublished) {
                    if (item.bigQuesBean.getCorrectState() == 1) {
                        DecimalFormat df = new DecimalFormat("#0.0");
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        String numDouble = df.format(item.bigQuesBean.getStuScores());
                        // With the one-decimal HALF_UP format, a score of 7.0 becomes "7" and 7.5
                        // stays "7.5"; for example "（满分：10分，得分：7分）". Before publishing or grading
                        // the score reads "--".
                        numDouble = numDouble.replace(".0", "");
                        score = "（满分：%s分，得分：%s分）";
                        score = String.format(Locale.CHINA, score, item.bigQuesBean.getTotalScore(), numDouble);
                    } else {
                        score = "（满分：%s分，得分：--分）";
                        score = String.format(Locale.CHINA, score, item.bigQuesBean.getTotalScore());
                    }
                } else {
                    score = "（满分：%s分，得分：--分）";
                    score = String.format(Locale.CHINA, score, item.bigQuesBean.getTotalScore());
                }
            }
            // Each style call applies to the segment just appended, so the title is 16sp and the
            // score suffix is grey at 14sp.
            SpanUtils utils = SpanUtils.with(tvTitle);
            utils.append(item.bigQuesBean.getTitle());
            utils.setFontSize(ResourceExtKt.getDimenPixelSize(DimenRes2.sp_16));
            utils.append(score);
            utils.setForegroundColor(mContext.getResources().getColor(ColorRes2.text_black_9));
            utils.setFontSize(ResourceExtKt.getDimenPixelSize(DimenRes2.sp_14));
            utils.create();
        }
    }

    /**
     * Answered badges use the selected shape with white text; unanswered ones use the default
     * shape with light blue text.
     */
    private void setTitleStyle(BaseViewHolder helper, boolean isRight) {
        if (isRight) {
            helper.setBackgroundRes(IdRes2.tv_sq_title, BackgroundIds.item_choice_view_homeworkquestion_shape_select);
            helper.setTextColor(IdRes2.tv_sq_title, 0xffffffff);
        } else {
            helper.setBackgroundRes(IdRes2.tv_sq_title, BackgroundIds.item_choice_view_homeworkquestion_shape_def);
            helper.setTextColor(IdRes2.tv_sq_title, context.getResources().getColor(ColorRes2.color_text_blue_light));
        }
    }

    private void setSubscriptText(BaseViewHolder helper, HomeWorkBigQuesBean item
            , HomeWorkSmallQuesBean smallQuesBean) {
        // For a photo-answered subjective big question the revise flags come from it; otherwise
        // they come from the small question when that is photo-answered subjective.
        boolean isReviseCourse = false;
        if (!item.isObjQues() && item.getIsPhoto() == 1) {
            isReviseCourse = (isRevising && item.getIsRevise() == 1 && item.getReviseState() == 0);
        } else if (!smallQuesBean.isObjQues() && smallQuesBean.getIsPhoto() == 1) {
            isReviseCourse = (isRevising && smallQuesBean.getIsRevise() == 1 && smallQuesBean.getReviseState() == 0);
        }

        String smallQuesComment = smallQuesBean.getComment();
        // The common micro course takes precedence, with the student's own used only when the
        // common one is empty.
        String smallVideo = TextUtils.isEmpty(smallQuesBean.getCommonMicroCourse()) ? smallQuesBean.getStuMicroCourse() : smallQuesBean.getCommonMicroCourse();
        if (TextUtils.isEmpty(smallQuesComment) && TextUtils.isEmpty(smallVideo) && !isReviseCourse) {
            helper.setGone(IdRes2.tv_subscript, false);
        } else {
            helper.setGone(IdRes2.tv_subscript, true);
            StringBuilder answer = new StringBuilder();
            if (!TextUtils.isEmpty(smallQuesComment)) {
                answer.append("评");
            }
            if (!TextUtils.isEmpty(smallVideo)) {
                answer.append("课");
            }
            if (isReviseCourse) {
                answer.append("订");
            }

            // A single mark shows its letter (评, 课 or 订); two or three marks collapse to "···".
            if (answer.length() == 1) {
                helper.setText(IdRes2.tv_subscript, answer.toString());
            } else {
                helper.setText(IdRes2.tv_subscript, "···");
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TikuHomeWorkQuesItemModel item) {
        HomeWorkSmallQuesBean quesBean = (HomeWorkSmallQuesBean) item.t;
        if (isPreview) {
            // Grading colours apply only after answers are published and once either the small
            // question, or a photo-answered subjective big question, is graded.
            if (isPublished && (quesBean.getCorrectState() == 1 || ((item.bigQuesBean.getCorrectState() == 1) && (item.bigQuesBean.getIsPhoto() == 1) && !item.bigQuesBean.isObjQues()))) {
                if ((item.bigQuesBean.getIsPhoto() == 1 && !item.bigQuesBean.isObjQues())) {
                    // Photo-answered subjective questions are judged on the big question's totals:
                    // total "10" with 10 is right, 0 or less is wrong, and 6 is half right.
                    if (item.bigQuesBean.getStuScores() >= Float.parseFloat(item.bigQuesBean.getTotalScore())) {
                        helper.setBackgroundRes(IdRes2.tv_sq_title, BackgroundIds.item_choice_view_homeworkquestion_shape_right);
                    } else if (item.bigQuesBean.getStuScores() <= 0) {
                        helper.setBackgroundRes(IdRes2.tv_sq_title, BackgroundIds.item_choice_view_homeworkquestion_shape_error);
                    } else {
                        helper.setBackgroundRes(IdRes2.tv_sq_title, BackgroundIds.item_choice_view_homeworkquestion_shape_halfright);
                    }
                } else {
                    // Other questions compare the small question's score with its full score in
                    // the same three bands.
                    if (quesBean.getStuScores() >= quesBean.getScore()) {
                        helper.setBackgroundRes(IdRes2.tv_sq_title, BackgroundIds.item_choice_view_homeworkquestion_shape_right);
                    } else if (quesBean.getStuScores() <= 0) {
                        helper.setBackgroundRes(IdRes2.tv_sq_title, BackgroundIds.item_choice_view_homeworkquestion_shape_error);
                    } else {
                        helper.setBackgroundRes(IdRes2.tv_sq_title, BackgroundIds.item_choice_view_homeworkquestion_shape_halfright);
                    }
                }
                helper.setTextColor(IdRes2.tv_sq_title, 0xffffffff);
            } else {
                // Ungraded or unpublished questions all get the neutral selected badge.
                helper.setBackgroundRes(IdRes2.tv_sq_title, BackgroundIds.item_choice_view_homeworkquestion_shape_select);
                helper.setTextColor(IdRes2.tv_sq_title, 0xffffffff);
            }

            setSubscriptText(helper, item.bigQuesBean, quesBean);
        } else {
            // Outside preview no corner mark is shown; the badge only reflects answered state.
            helper.setVisible(IdRes2.tv_subscript, false);
            if (item.bigQuesBean.getIsPhoto() == 1 && !item.bigQuesBean.isObjQues()) {
                // A photo-answered subjective question counts as answered when
                // getAnswerResListWithAdd() has more than one entry.
                setTitleStyle(helper, item.bigQuesBean.getAnswerResListWithAdd().size() > 1);
            } else if (quesBean.isObjQues()) {
                if (quesBean.getSmallSubQuesList() != null && quesBean.getSmallSubQuesList().size() > 0) {
                    boolean isRight = false;
                    // An objective question with sub-questions counts as answered only if every
                    // sub-question is answered; the loop stops at the first unanswered one, so
                    // with three subs and the second empty it stays false.
                    for (HomeWorkSmallQuesBean subQuesBean : quesBean.getSmallSubQuesList()) {
                        isRight = SubmitHomeWorkHelper.isSmallQuesAnswered(subQuesBean);
                        if (!isRight) {
                            break;
                        }
                    }
                    setTitleStyle(helper, isRight);
                } else {
                    setTitleStyle(helper, SubmitHomeWorkHelper.isSmallQuesAnswered(quesBean));
                }
            } else {
                setTitleStyle(helper, quesBean.getAnswerResListWithAdd().size() > 1);
            }
        }

        // When firstType is 5 or more the badge shows the sort name; otherwise it shows the
        // numeric sort.
        String index = workInfoBean.getFirstType() >= 5 ? "" + quesBean.getSortName() : quesBean.getSort() + "";
        helper.setText(IdRes2.tv_sq_title, index);
    }
}
