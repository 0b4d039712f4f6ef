/*
 * Binds each homework row in a list, choosing between a status label, a score box and a waiting
 * icon from the item's submit, expiry, grading and publish flags. convert fills the fixed fields
 * and the main decision tree. Unsubmitted rows, and submitted rows with a pending revision, are
 * sent to bindStatus, which maps submitState to a coloured label. Only submitState 3 makes that
 * label clickable, and a click leads to submitWork. submitWork reads the cached detail model for
 * the row's shwId and passes it to SubmitHomeWorkHelper, or shows a toast or dialog when it cannot
 * go ahead.
 */
package com.brasavia.homework.stuhomeworklist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.homework.dohomework.helper.AutoSubmitHelper;
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.homework.stuhomeworklist.utils.SubjectNameUtils;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.PopupDialogs;

import app.layout.BackgroundIds;
import app.layout.ColorRes2;
import app.layout.IdRes2;
import app.layout.DrawableIds;
import app.layout.LayoutIds;
import app.screen.orientation.HomeworkCache;

import java.util.List;

public class StuHomeWorkRecyclerViewAdapter extends BaseQuickAdapter<HomeWorkListBean, BaseViewHolder> {

    /**
     * Used to resolve label colours in bindStatus and as the dialog owner in submitWork.
     */
    private Context context;

    public StuHomeWorkRecyclerViewAdapter(Context context, @Nullable List<HomeWorkListBean> data) {
        super(LayoutIds.item_homworklist, data);
        this.context = context;
    }

    /**
     * Type codes are compared as strings with the constant first, so a null code matches neither
     * helper and falls through to the general branch.
     */
    private boolean isType202(HomeWorkListBean item) {
        return "202".equals(item.getHwTypeCode());
    }

    private boolean isType203(HomeWorkListBean item) {
        return "203".equals(item.getHwTypeCode());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, HomeWorkListBean item) {
        // Header visibility follows the item's showCreateTime flag. The header text is still set
        // on every bind.
        if (item.isShowCreateTime()) {
            helper.getView(IdRes2.dataTitle).setVisibility(View.VISIBLE);
        } else {
            helper.getView(IdRes2.dataTitle).setVisibility(View.GONE);
        }
        helper.setText(IdRes2.dataTitle, item.getSendTimeString());
        helper.setText(IdRes2.title_txt, item.getWorkTitle());
        // An empty, null or one-character bank name leaves the subject view as it was.
        if (!TextUtils.isEmpty(item.getBankName()) && item.getBankName().length() > 1) {

            helper.setText(IdRes2.subject_txt, SubjectNameUtils.formatSubjectName(item.getBankName()));
        }

        helper.setText(IdRes2.subject_txt2,item.getHwType()==1 ? "题库" : "答题卡");

        int resId2 = IdRes2.stv_correct_type;
        // The correction tag shows only for a submitted, unexpired row with a non-zero
        // correctType. A value of 1 gets one label and any other non-zero value gets the other.
        // Taps on the tag go to the adapter's item-child click listener.
        helper.setGone(resId2, item.getIsSubmit() == 1 && item.getCorrectType()!=0 && item.getIsExpire() == 0).setText(resId2, item.getCorrectType() == 1 ? "互批" : "自批")
                .addOnClickListener(resId2);
        // In this library setGone(id, true) makes the view visible, so the start-time row appears
        // only when firstType is 1.
        helper.setText(IdRes2.start_time_txt, item.getStartTimeString()).setGone(IdRes2.ll_start_time, item.getFirstType() == 1);

        helper.setText(IdRes2.stop_time_txt, item.getEndTimeString());
        // setVisible(false) leaves the view INVISIBLE, so for type 203 the answer-publish row is
        // hidden but still takes up its space.
        helper.setText(IdRes2.answer_time_txt, item.getAnwserTimeString()).setVisible(IdRes2.ll_answer_publish, !isType203(item));

        ImageView iv_waitcorrect = (ImageView) helper.getView(IdRes2.iv_waitcorrect);
        TextView stateText = (TextView) helper.getView(IdRes2.stateText);
        TextView tv_score = (TextView) helper.getView(IdRes2.tv_score);
        TextView tv_autosubmit = (TextView) helper.getView(IdRes2.tv_autosubmit);
        RelativeLayout rl_score = (RelativeLayout) helper.getView(IdRes2.rl_score);
        // A recycled row may still carry the click listener from a failed-submit row, or a visible
        // icon or score box from another state. All of these are reset here, and the branches
        // below turn on only what this item needs.
        stateText.setOnClickListener(null);
        stateText.setClickable(false);
        iv_waitcorrect.setVisibility(View.GONE);
        rl_score.setVisibility(View.GONE);

        String autoSubmitTime = AutoSubmitHelper.getInstance().getAutoSubmitText(item);
        if (item.getIsExpire() == 0) {
            tv_autosubmit.setText(autoSubmitTime);
            tv_autosubmit.setVisibility(TextUtils.isEmpty(autoSubmitTime) ? View.GONE : View.VISIBLE);
        } else {
            tv_autosubmit.setVisibility(View.GONE);
        }
        // Submitted rows are handled by type. Type 203 always shows a "--" score. Type 202 shows
        // "--" once answers are published and the waiting icon before that. Every other type goes
        // on to the grading checks.
        if(item.getIsSubmit() == 1){
            if (isType203(item)) {
                stateText.setVisibility(View.GONE);
                rl_score.setVisibility(View.VISIBLE);
                tv_score.setText("--");
            }else if(isType202(item)){
                stateText.setVisibility(View.GONE);
                if(item.getIsPublishAnswer() == 1) {
                    rl_score.setVisibility(View.VISIBLE);
                    tv_score.setText("--");
                } else {
                    iv_waitcorrect.setVisibility(View.VISIBLE);
                    iv_waitcorrect.setImageResource(DrawableIds.icon_daigongbu);
                }

            }else {
                // A row counts as graded when correctState is 2 or objOrSub is 1. A graded row
                // with a pending revision (isRevise 1, reviseState 0) gets the bindStatus label.
                // Other graded rows show the score after publishing, or a waiting icon before it.
                // Ungraded rows show the other waiting icon.
                if (item.getCorrectState() == 2 || item.getObjOrSub() == 1) {
                    if (item.getIsRevise() == 1 && item.getReviseState() == 0) {
                        bindStatus(item, stateText);
                    } else {
                        stateText.setVisibility(View.GONE);
                        if(item.getIsPublishAnswer() == 1) {
                            // When this school setting holds, the level text is shown in place of
                            // the numeric score.
                            if (SchoolConfigHelper.isCode010Equal2()) {

                                tv_score.setText(item.getTotalLevel());
                            } else {
                                // A totalScore of 87.5 becomes "87.5" followed by the unit
                                // character, shrunk two size steps by the nested small tags.
                                tv_score.setText(Html.fromHtml(String.valueOf(item.getTotalScore()) + "<small><small>分</small></small>"));
                            }
                            rl_score.setVisibility(View.VISIBLE);
                        } else {
                            iv_waitcorrect.setVisibility(View.VISIBLE);
                            iv_waitcorrect.setImageResource(DrawableIds.icon_daigongbu);
                        }

                    }
                } else {
                    stateText.setVisibility(View.GONE);
                    iv_waitcorrect.setVisibility(View.VISIBLE);
                    iv_waitcorrect.setImageResource(DrawableIds.icon_daipigai);
                }
            }
        }else {
            // An unsubmitted, expired row gets a fixed grey label with no click handler. Any other
            // unsubmitted row is labelled by bindStatus.
            if(item.getIsExpire() == 1){
                stateText.setVisibility(View.VISIBLE);
                stateText.setText("已过期");
                stateText.setBackgroundResource(BackgroundIds.status_grey_shape);
                stateText.setTextColor(context.getResources().getColor(ColorRes2.text_white));
            }else {
                bindStatus(item, stateText);
            }

        }

    }

    /**
     * Sets the text, background and colour of the label from submitState. For 1, 2 and 3,
     * submitType 1 selects the save wording and any other value the submit wording. Values outside
     * 0–3 leave the label unchanged.
     */
    void bindStatus(HomeWorkListBean item, TextView stateText) {

        switch (item.getSubmitState()) {
            case 0:
                // State 0 is checked in order: revision, then repulse, then remaining time. A row
                // flagged for both revision and repulse therefore shows the revision label.
                if (item.getIsRevise() == 1) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("待订正");
                    stateText.setBackgroundResource(BackgroundIds.status_red_shape);
                    stateText.setTextColor(context.getResources().getColor(ColorRes2.text_white));
                } else if (item.getIsRepulse() == 1) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("打回重做");
                    stateText.setBackgroundResource(BackgroundIds.status_orange_shape);
                    stateText.setTextColor(context.getResources().getColor(ColorRes2.text_white));
                } else {
                    stateText.setVisibility(View.VISIBLE);

                    // While time remains, firstType 1, 3 and other values each get their own
                    // action text, all on blue. Once time is up, isAutoSubmit 1 gives a grey
                    // closed label, and otherwise an orange scan label for firstType 3 or a
                    // make-up label.
                    if (item.getRemainingTime() > 0) {
                        if (item.getFirstType() == 1) {
                            stateText.setText("去考试");
                        }else if(item.getFirstType() == 3){
                            stateText.setText("待扫描");
                        }
                        else {
                            stateText.setText("做作业");
                        }
                        stateText.setBackgroundResource(BackgroundIds.status_blue_shape);
                        stateText.setTextColor(context.getResources().getColor(ColorRes2.text_white));
                    } else {
                        if(item.getIsAutoSubmit() == 1){
                            stateText.setText("已截止");
                            stateText.setBackgroundResource(BackgroundIds.status_grey_shape);
                            stateText.setTextColor(context.getResources().getColor(ColorRes2.text_white));
                        }else {
                            if(item.getFirstType() == 3){
                                stateText.setText("待扫描");
                            }else {
                                stateText.setText("补做");
                            }
                            stateText.setBackgroundResource(BackgroundIds.status_orange_shape);
                            stateText.setTextColor(context.getResources().getColor(ColorRes2.text_white));
                        }

                    }

                }
                break;
            case 1:
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(item.getSubmitType() == 1 ? "正在保存..." : "正在提交...");
                stateText.setBackgroundResource(BackgroundIds.status_orange_shape);
                stateText.setTextColor(context.getResources().getColor(ColorRes2.text_white));
                break;
            case 2:

                stateText.setVisibility(View.VISIBLE);
                stateText.setText(item.getSubmitType() == 1 ? "保存成功" : "提交成功");
                stateText.setBackgroundResource(BackgroundIds.status_orange_shape);
                stateText.setTextColor(context.getResources().getColor(ColorRes2.text_white));
                break;
            case 3:
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(item.getSubmitType() == 1 ? "重新保存" : "重新提交");
                stateText.setBackgroundResource(BackgroundIds.status_orange_shape);
                stateText.setTextColor(context.getResources().getColor(ColorRes2.text_white));
                // This is the only state that makes the label clickable. convert clears any
                // earlier listener before calling here, so other states cannot keep it.
                stateText.setClickable(true);
                stateText.setOnClickListener(v -> {submitWork(item,v);});
                break;
            default:
                break;
        }
    }

    /**
     * Resubmits from the list. A firstType 3 row is refused with a toast. The detail model must be
     * cached under the row's shwId and have a question list, or a toast is shown and nothing is
     * submitted.
     */
    private void submitWork(HomeWorkListBean model,View view){
        if(model.getFirstType() == 3){
            ToastUtils.showToast("请先扫描纸质作业！");
            return;
        }
        HomeWorkDetailModel data = HomeworkCache.getDoHomeworkModel(model.getShwId());
        if(data == null || data.getBigQuesList() == null){
            ToastUtils.showToast("没有作业数据");
            return;
        }
        HomeWorkSubmitInfo info = SubmitHomeWorkHelper.getAnswerState(data);
        // If questions are still unanswered and the model is not marked autoSubmit, a reminder
        // dialog appears whose buttons do nothing further. If the model is marked autoSubmit, or
        // every question is answered, submission starts with the application context.
        if (info.unDoNum > 0) {
            if(!data.autoSubmit) {
                PopupDialogs.showTwoButtonDialog(
                        context,
                        info.unDoNum + "题 尚未作答，请全部作答后再提交",
                        "",
                        "继续作答",
                        "取消",
                        () -> null,
                        () -> null
                );
            }else {
                SubmitHomeWorkHelper.startSubmit(AppContextHolder.getContext(),model.getShwId(),model,true);
            }
        }else {
            SubmitHomeWorkHelper.startSubmit(AppContextHolder.getContext(),model.getShwId(),model,true);
        }
    }

}
