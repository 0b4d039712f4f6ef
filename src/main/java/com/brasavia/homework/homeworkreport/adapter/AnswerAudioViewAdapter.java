/*
 * Shows a question's audio answers as a vertical list of players, where a trailing item flagged as
 * add button opens a reusable record dialog. A finished recording is appended as a new entry of
 * resource type 9, replacing the trailing add button when one is there. Deleting an entry removes
 * it, releases the shared audio player and puts an add button back at the end if none remains. The
 * comment mark goes on the last real recording when a comment is set.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.audio.play.AudioPlayManager;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.common.audio.record.AudioRecordDialog;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;

import app.layout.DrawableIds;
import app.layout.IdRes2;
import app.layout.LayoutIds;

import java.util.List;

/**
 * 作业结果查看 语音作答 类型的题目
 */
public class AnswerAudioViewAdapter extends BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder> {

    private String comment = "";

    /**
     * Created on first use and kept, so later add taps reuse the same dialog and listener.
     */
    private AudioRecordDialog recordDialog;

    public AnswerAudioViewAdapter(@Nullable List<HomeWorkAnswerResBean> data, String comment) {
        super(LayoutIds.item_audio_view_recycler_homework_question, data);
        this.comment = comment;
    }

    /**
     * Null, empty, or a list whose last entry is a normal recording gives false.
     */
    private boolean hasAddButtonAtEnd(List<HomeWorkAnswerResBean> list) {
        if (list == null || list.isEmpty())
            return false;
        return list.get(list.size() - 1).isAddButton();
    }

    private void showRecordDialog() {
        if (recordDialog == null) {
            recordDialog = new AudioRecordDialog(mContext, new AudioRecordDialog.RecordResultListener() {
                @Override
                public void onRecordResult(int duration, String path) {
                    HomeWorkAnswerResBean resBean = new HomeWorkAnswerResBean(path);
                    resBean.setDuration(duration);
                    resBean.setResType(9);
                    // The new recording takes the add button's end slot; addData then appends it.
                    if (hasAddButtonAtEnd(getData())) {
                        remove(getData().size() - 1);
                    } else {
                        notifyDataSetChanged();
                    }
                    addData(resBean);
                }
            });
        }
        recordDialog.setMaxDuration(1800);
        recordDialog.showPopupWindow();
    }

    /**
     * Marks the last real recording: the last position, or the one just before an add-button item;
     * an empty comment marks nothing. In a list of recording, recording, add button, position 1 is
     * marked.
     */
    private boolean shouldShowCommentMark(int position, HomeWorkAnswerResBean item) {
        if (TextUtils.isEmpty(comment) || item.isAddButton()) {
            return false;
        }
        if (position == getData().size() - 1) {
            return true;
        } else {
            HomeWorkAnswerResBean nextItem = getItem(position + 1);
            return nextItem != null && nextItem.isAddButton();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkAnswerResBean item) {

        // reviseNumber 1 and 2 pick the second and third revision icons; any other value,
        // including 0, picks the first.
        int reviseNumber = item.getReviseNumber();
        int ivTipRes;
        if (reviseNumber == 1) {
            ivTipRes = DrawableIds.icon_revision_two;
        } else if (reviseNumber == 2) {
            ivTipRes = DrawableIds.icon_revision_three;
        } else {
            ivTipRes = DrawableIds.icon_revision_one;
        }

        // The delete icon appears only on real entries without a resId, and the revision tip only
        // on type-9 entries that have one.
        helper.setGone(IdRes2.img_delete_audio, !item.isAddButton() && TextUtils.isEmpty(item.getResId()))
            .setGone(IdRes2.img_add, item.isAddButton())
            .setVisible(IdRes2.av_audio_play, !item.isAddButton())
            .setGone(IdRes2.imv_tip, item.getResType() == 9 && !TextUtils.isEmpty(item.getResId()))
            .setGone(IdRes2.iv_comment_mark, shouldShowCommentMark(helper.getAdapterPosition(), item))
            .setImageResource(IdRes2.imv_tip, ivTipRes)
            .addOnClickListener(IdRes2.av_audio_play);
        if (!item.isAddButton()) {
            HorAudioPlayView audioPlayView = helper.getView(IdRes2.av_audio_play);
            // Duration is multiplied by 1000 before binding; add-button rows skip this since they
            // hold no audio.
            audioPlayView.bindAudio(item.getPathOrRealUrl(), item.getDuration() * 1000);
        }

        helper.getView(IdRes2.img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordDialog();
            }
        });

        helper.getView(IdRes2.img_delete_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // right after earlier removals shift rows.
                remove(helper.getAdapterPosition());
                AudioPlayManager.INSTANCE.release();
                if (!hasAddButtonAtEnd(getData())) {
                    addData(new HomeWorkAnswerResBean(true));
                }
            }
        });
    }
}
