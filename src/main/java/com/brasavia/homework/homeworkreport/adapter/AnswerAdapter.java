/*
 * Binds a sectioned homework-result list: header rows show a big question's title, total and
 * earned score and photo answers, and item rows show a small question's score status plus a nested
 * RecyclerView whose content follows the numeric type id. Types 3 and 6 with photos get an image
 * grid, type 4 an audio list, and other types a grid of answer cards built here. Each nested list
 * is tagged with the bean it last showed, so rebinding that same bean skips the rebuild, and a
 * child adapter of the right class is reused through setNewData. Image and audio taps either go to
 * the shared add listener or open the comment screen.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.utils.TypefaceCache;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaComAnswerBean;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentActivity;
import com.brasavia.homework.homeworkreport.decoration.AnswerCardItemDecoration;
import com.brasavia.homework.homeworkreport.model.AnswerCardModel;
import com.brasavia.homework.homeworkreport.model.AnswerModel;
import com.brasavia.homework.homeworkreport.model.AnswerSectionItem;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.SpanUtils;

import app.layout.ColorRes2;
import app.layout.DimenRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Header rows use item_answer_header through convertHead and body rows use item_answer_view
 * through convert; every row's item.t is cast to AnswerModel, so any other payload throws
 * ClassCastException.
 */
public class AnswerAdapter extends BaseSectionQuickAdapter<AnswerSectionItem, BaseViewHolder> {

    /** 作业信息对象 */
    private HomeWorkInfoBean workInfo;

    /**
     * When true, a question whose isRevise is 1 and reviseState is 0 shows its correction list
     * with an add entry instead of the read-only list.
     */
    private boolean reviseEnabled;
    /**
     * Receives add-image taps from the image grids and is also handed to each
     * AnswerImageViewAdapt; when null, add taps are ignored here.
     */
    private HomeWorkItemListener addClickListener;

    public AnswerAdapter(HomeWorkInfoBean workInfo, List<AnswerSectionItem> data, boolean reviseEnabled,
                         HomeWorkItemListener addClickListener) {
        super(LayoutIds.item_answer_view, LayoutIds.item_answer_header, data);
        this.addClickListener = addClickListener;
        this.workInfo = workInfo;
        this.reviseEnabled = reviseEnabled;
    }

    /**
     * Maps a zero-based option index to a capital letter by offsetting from 'A', so 0 gives "A"
     * and 2 gives "C".
     */
    private static String indexToLetter(int index) {
        return String.valueOf((char) (index + 'A'));
    }

    /**
     * Chooses the score badge text: an uncorrected question of any type other than 1, 2, 7 or 8
     * gets the awaiting-grading text; otherwise a published score is shown, and an unpublished one
     * gets the awaiting-release text.
     */
    private String getScoreStatus(boolean isCorrect, boolean isScoreOpen, int typeId,
                                  float totalScore) {
        if (!isCorrect && typeId != 8 && typeId != 1 && typeId != 2 && typeId != 7) {
            return "待批改";
        }
        if (isScoreOpen) {
            // One decimal with HALF_UP rounding, then dropping ".0", turns 8.25 into "8.3" and 8.0
            // into "8", each followed by the points suffix.
            DecimalFormat df = new DecimalFormat("#0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(Double.valueOf(totalScore)).replace(".0", "") + "分";
        } else {
            return "待公布";
        }
    }

    /**
     * Same decision as getScoreStatus but returns a bare number for the header's score bracket,
     * with "--" for both the ungraded and the unpublished case; 7.0 gives "7".
     */
    private String getScoreNumberText(boolean isCorrect, boolean isScoreOpen, int typeId,
                                      float totalScore) {
        if (!isCorrect && typeId != 8 && typeId != 1 && typeId != 2 && typeId != 7) {
            return "--";
        }
        if (isScoreOpen) {
            return String.format(Locale.CHINA, "%.1f", totalScore).replace(".0", "");
        } else {
            return "--";
        }
    }

    /**
     * True only when the homework's type code equals "202"; a null code gives false because equals
     * is called on the literal.
     */
    private boolean isSpecialTypeCode() {
        return "202".equals(workInfo.getHwTypeCode());
    }

    /**
     * Handles taps in a small question's image grid: an add-button item is passed with the backing
     * list to the listener, any other item opens the comment screen at that position with the
     * adapter's whole list and the question's comment. A null item at the position ends silently.
     */
    private void onSmallQuesImageItemClick(AnswerImageViewAdapt imageViewAdapt, List targetList,
                                           HomeWorkSmallQuesBean bean, BaseQuickAdapter adapter, View view, int position) {
        HomeWorkAnswerResBean item = imageViewAdapt.getItem(position);
        if (item == null) {
            return;
        }
        if (item.isAddButton()) {
            if (addClickListener != null) {
                addClickListener.onAddImageClick(adapter, targetList, position);
            }
        } else {
            HomeWorkResCommentActivity.Launcher
                .start(mContext, imageViewAdapt.getData(), position, bean.getComment());
        }
    }

    /**
     * Only a tap on the play view opens the comment screen for that audio entry; other child
     * clicks are ignored.
     */
    private void onAudioItemChildClick(AnswerAudioViewAdapter audioViewAdapt,
                                       HomeWorkSmallQuesBean bean, BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == IdRes2.av_audio_play) {
            HomeWorkResCommentActivity.Launcher
                .start(mContext, audioViewAdapt.getData(), position,
                    bean.getComment());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerSectionItem item) {
        // typeId is parsed from a string, so a non-numeric id throws NumberFormatException here.
        final HomeWorkSmallQuesBean mHomeWorkSmallQuesBean = ((AnswerModel) item.t).mHomeWorkSmallQuesBean;
        int typeId = Integer.parseInt(mHomeWorkSmallQuesBean.getTypeId());
        boolean isCorrect = mHomeWorkSmallQuesBean.getCorrectState() == 1;
        boolean isScoreOpen = ((AnswerModel) item.t).mWorkInfo.getIsPublishAnswer() != 0;
        // The divider shows on every row but the last adapter position; title and score are
        // refreshed before the tag check so they update even when the nested list is kept.
        helper
            .setText(IdRes2.tv_order, mHomeWorkSmallQuesBean.getTitle())
            .setGone(IdRes2.view_line, helper.getAdapterPosition() != getItemCount() - 1);
        Typeface typeface = TypefaceCache.getTypeface("fonts/font.ttf");
        TextView tvSource = helper.getView(IdRes2.tv_source);
        tvSource.setTypeface(typeface);
        // The score text is hidden only for type 7.
        helper
            .setText(IdRes2.tv_source,
                getScoreStatus(isCorrect, isScoreOpen, typeId,
                    mHomeWorkSmallQuesBean.getStuScores()))
            .setGone(IdRes2.tv_source, typeId != 7);

        RecyclerView rlAnswerBody = helper.getView(IdRes2.rl_answer_body);
        // The tag is compared by identity: rebinding the same bean object skips everything below,
        // while an equal but different object rebuilds the nested list.
        if (rlAnswerBody.getTag() == mHomeWorkSmallQuesBean) {
            return;
        }
        rlAnswerBody.setTag(mHomeWorkSmallQuesBean);
        // Reset to the answered state first, since a recycled view may still show the unanswered
        // label from an earlier row.
        helper
            .setVisible(IdRes2.tv_answer_unanswered, false)
            .setVisible(IdRes2.rl_answer_body, true);

        // The micro-lesson button shows and gets a child click listener only when the question has
        // lesson models.
        if (!mHomeWorkSmallQuesBean.getLessonModels().isEmpty()) {
            helper.setGone(IdRes2.stv_micro_lesson, true).addOnClickListener(IdRes2.stv_micro_lesson);
        } else {
            helper.setGone(IdRes2.stv_micro_lesson, false);
        }

        for (int i = 0; i < rlAnswerBody.getItemDecorationCount(); i++) {
            rlAnswerBody.removeItemDecorationAt(i);
        }

        // Types 3 and 6 show photo answers only when isPhoto is 1; otherwise the nested adapter is
        // cleared so no content from a recycled row remains.
        if (typeId == 3 || typeId == 6) {
            if (mHomeWorkSmallQuesBean.getIsPhoto() == 1) {
                final List<HomeWorkAnswerResBean> targetList;
                // Revision mode uses the list with an add entry; otherwise a graded question shows
                // its correction list and an ungraded one the student's original answers.
                if (reviseEnabled && mHomeWorkSmallQuesBean.getIsRevise() == 1 && mHomeWorkSmallQuesBean.getReviseState() == 0) {
                    targetList = mHomeWorkSmallQuesBean.getCorrectListWithAdd();
                } else {
                    targetList = isCorrect ? mHomeWorkSmallQuesBean.getCorrectList()
                        : mHomeWorkSmallQuesBean.getAnswerResList();
                }

                // An empty or null list swaps the body for the unanswered label; the tag is
                // already set, so a later bind of the same bean returns early and keeps this
                // state.
                if (targetList == null || targetList.isEmpty()) {
                    helper.setVisible(IdRes2.tv_answer_unanswered, true).setVisible(IdRes2.rl_answer_body, false);
                    return;
                }
                // A fresh grid adapter is built only when the view holds no image adapter; spans
                // are 3 on tablets and 2 on phones, with 5 dp spacing both ways.
                if (!(rlAnswerBody.getAdapter() instanceof AnswerImageViewAdapt)) {
                    int row = AppUtils.isTablet() ? 3 : 2;
                    rlAnswerBody
                        .setLayoutManager(new GridLayoutManager(this.mContext, row));
                    int spacing = ResourceExtKt.getDimenPixelSize(DimenRes2.dp_5);
                    rlAnswerBody.addItemDecoration(new GridSpaceDecoration(spacing, spacing));
                    AnswerImageViewAdapt imageViewAdapt =
                        new AnswerImageViewAdapt(targetList, workInfo, true, mHomeWorkSmallQuesBean.getComment(),
                            addClickListener);
                    imageViewAdapt.setOnItemClickListener((adapter, view, position) -> onSmallQuesImageItemClick(imageViewAdapt, targetList,
                        mHomeWorkSmallQuesBean, adapter, view, position));
                    rlAnswerBody.setAdapter(imageViewAdapt);
                } else {
                    // Reusing the adapter still replaces its comment, data and click listener,
                    // because the listener lambda captures this row's bean and list and would
                    // otherwise act on the earlier question.
                    AnswerImageViewAdapt imageViewAdapt =
                        (AnswerImageViewAdapt) rlAnswerBody.getAdapter();
                    int spacing = ResourceExtKt.getDimenPixelSize(DimenRes2.dp_5);
                    rlAnswerBody.addItemDecoration(new GridSpaceDecoration(spacing, spacing));
                    imageViewAdapt.setComment(mHomeWorkSmallQuesBean.getComment());
                    imageViewAdapt.setNewData(targetList);
                    imageViewAdapt.setOnItemClickListener((adapter, view, position) -> onSmallQuesImageItemClick(imageViewAdapt, targetList,
                        mHomeWorkSmallQuesBean, adapter, view, position));
                }
            } else {
                rlAnswerBody.setAdapter(null);
            }
        } else if (typeId == 4) {
            List<HomeWorkAnswerResBean> targetList;
            if (reviseEnabled && mHomeWorkSmallQuesBean.getIsRevise() == 1 && mHomeWorkSmallQuesBean.getReviseState() == 0) {
                targetList = mHomeWorkSmallQuesBean.getCorrectListWithAdd();
                // a recording without resId falls back to the corrected list
                boolean hasNewRecord = false;
                for (HomeWorkAnswerResBean bean : targetList) {
                    // Add-button entries are skipped so only real recordings are checked; the
                    // first one missing a resId ends the scan.
                    if (bean.isAddButton()) continue;
                    if (TextUtils.isEmpty(bean.getResId())) {
                        hasNewRecord = true;
                        break;
                    }
                }
                if (hasNewRecord) {
                    targetList = mHomeWorkSmallQuesBean.getCorrectList();
                }
            } else {
                targetList = isCorrect ? mHomeWorkSmallQuesBean.getCorrectList()
                    : mHomeWorkSmallQuesBean.getAnswerResList();
            }
            if (targetList == null || targetList.isEmpty()) {
                helper.setVisible(IdRes2.tv_answer_unanswered, true).setVisible(IdRes2.rl_answer_body, false);
                return;
            }

            // A new adapter is made only when the view does not already hold an audio adapter.
            // Otherwise the existing adapter is reused with new data.
            if (!(rlAnswerBody.getAdapter() instanceof AnswerAudioViewAdapter)) {
                // Audio entries stack in one vertical list with 10 dp spacing and one column.
                rlAnswerBody
                    .setLayoutManager(new LinearLayoutManager(this.mContext));

                AnswerAudioViewAdapter audioViewAdapt =
                    new AnswerAudioViewAdapter(targetList, mHomeWorkSmallQuesBean.getComment());
                audioViewAdapt.setOnItemChildClickListener((adapter, view, position) -> {
                    onAudioItemChildClick(audioViewAdapt, mHomeWorkSmallQuesBean, adapter, view, position);
                });
                int spacing = ResourceExtKt.getDimenPixelSize(DimenRes2.dp_10);
                rlAnswerBody.addItemDecoration(new AnswerCardItemDecoration(spacing, 1));
                rlAnswerBody.setAdapter(audioViewAdapt);
            } else {
                AnswerAudioViewAdapter audioViewAdapt =
                    (AnswerAudioViewAdapter) rlAnswerBody
                        .getAdapter();
                // The child-click listener is replaced on reuse so taps open the comment for this
                // row's bean, not the one first bound.
                audioViewAdapt.setOnItemChildClickListener((adapter, view, position) -> {
                    onAudioItemChildClick(audioViewAdapt, mHomeWorkSmallQuesBean, adapter, view, position);
                });
                int spacing = ResourceExtKt.getDimenPixelSize(DimenRes2.dp_10);
                rlAnswerBody.addItemDecoration(new AnswerCardItemDecoration(spacing, 1));
                audioViewAdapt.setNewData(targetList);
            }
        } else {
            // Cards use 5 spans on tablets and 4 on phones; a new layout manager is made on every
            // rebuild, so the span changes below start from this count.
            final int cardRows = AppUtils.isTablet() ? 5 : 4;
            final List<AnswerCardModel> cardList = new ArrayList<>();
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.mContext, cardRows);
            // Only types 1 and 8 get one card per option, lettered from getOptionCount; three
            // options give cards A, B and C, each carrying the question's answer and student
            // answer.
            for (int i = 0; i < mHomeWorkSmallQuesBean.getOptionCount(); i++) {
                if (typeId == 1 || typeId == 8) {
                    String option = indexToLetter(i);
                    cardList.add(new AnswerCardModel(typeId, ((AnswerModel) item.t).mWorkInfo,
                        option, mHomeWorkSmallQuesBean.getAnswer(),
                        mHomeWorkSmallQuesBean.getStuAnswer()));
                }
            }
            // Stays null for type 2 and for types not handled below, so no decoration is added for
            // them.
            RecyclerView.ItemDecoration itemDecoration = null;
            if (typeId == 1 || typeId == 8) {
                ((GridLayoutManager) layoutManager).setSpanCount(cardRows);
                itemDecoration = new AnswerCardItemDecoration(ResourceExtKt.getDimenPixelSize(DimenRes2.dp_15),
                    cardRows);
            }
            // Type 2 always shows exactly two cards, A and B, carrying the question's optionType,
            // in a two-span grid.
            if (typeId == 2) {
                AnswerCardModel optionA = new AnswerCardModel(typeId, ((AnswerModel) item.t).mWorkInfo, "A",
                    mHomeWorkSmallQuesBean.getAnswer(), mHomeWorkSmallQuesBean.getStuAnswer());
                optionA.optionType = mHomeWorkSmallQuesBean.getOptionType();
                cardList.add(optionA);
                AnswerCardModel optionB = new AnswerCardModel(typeId, ((AnswerModel) item.t).mWorkInfo, "B",
                    mHomeWorkSmallQuesBean.getAnswer(), mHomeWorkSmallQuesBean.getStuAnswer());
                optionB.optionType = mHomeWorkSmallQuesBean.getOptionType();
                cardList.add(optionB);
                ((GridLayoutManager) layoutManager).setSpanCount(2);
            }
            // Type 7 splits the answer and student answer through FillEvaComAnswerBean and adds
            // one card per resulting entry, serialized to JSON as the card's text with empty
            // answer fields, in a single column.
            if (typeId == 7) {
                final FillEvaComAnswerBean raw =
                    new FillEvaComAnswerBean(mHomeWorkSmallQuesBean.getAnswer(), mHomeWorkSmallQuesBean.getStuAnswer());

                for (FillEvaComAnswerBean.ComAnswerBean it : raw.getComAnswerBeanList()) {
                    cardList.add(new AnswerCardModel(typeId, ((AnswerModel) item.t).mWorkInfo,
                        GsonUtil.toJson(it), "", ""));
                }
                ((GridLayoutManager) layoutManager).setSpanCount(1);
                itemDecoration = new AnswerCardItemDecoration(
                    ResourceExtKt.getDimenPixelSize(DimenRes2.dp_15), 1);
            }
            rlAnswerBody.setLayoutManager(layoutManager);

            if (itemDecoration != null) {
                rlAnswerBody.addItemDecoration(itemDecoration);
            }
            // The card adapter is created once per nested view and later fed new lists; type ids
            // other than 1, 2, 7 and 8 reach here with an empty card list.
            if (!(rlAnswerBody.getAdapter() instanceof AnswerCardAdapter)) {
                rlAnswerBody
                    .setAdapter(new AnswerCardAdapter(cardList));
            } else {
                AnswerCardAdapter cardAdapter =
                    (AnswerCardAdapter) rlAnswerBody
                        .getAdapter();
                cardAdapter.setNewData(cardList);
            }
        }
    }

    /**
     * Header rows: the title is built from the big question's title plus a bracket with total and
     * earned score, then photo answers are bound into the header's own grid.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, AnswerSectionItem item) {
        final HomeWorkBigQuesBean mHomeWorkBigQuesBean = ((AnswerModel) item.t).mHomeWorkBigQuesBean;
        boolean isCorrect = mHomeWorkBigQuesBean.getCorrectState() == 1;
        boolean isScoreOpen = ((AnswerModel) item.t).mWorkInfo.getIsPublishAnswer() != 0;

        // The title is hidden only when the homework type code is "202".
        helper.setGone(IdRes2.tv_answer_title, !isSpecialTypeCode());

        TextView titleView = helper.getView(IdRes2.tv_answer_title);
        // %s prints getTotalScore as it is, while the earned part comes from getScoreNumberText,
        // so 7.5 earned shows 7.5 and 7.0 shows 7.
        String content = ((AnswerModel) item.t).mHomeWorkBigQuesBean.getTitle() + " ";
        String score = String.format("(满分:%s分，得分:%s分)", ((AnswerModel) item.t).mHomeWorkBigQuesBean.getTotalScore(),
            getScoreNumberText(isCorrect, isScoreOpen, Integer.parseInt(mHomeWorkBigQuesBean.getTypeId()),
                ((AnswerModel) item.t).mHomeWorkBigQuesBean.getStuScores()));
        SpanUtils spanUtils = SpanUtils.with(titleView);
        spanUtils.append(content);
        spanUtils.append(score);
        spanUtils.setFontSize(ResourceExtKt.getDimenPixelSize(DimenRes2.sp_13));
        spanUtils.setForegroundColor(ResourceExtKt.getColor(ColorRes2.text_black_9));
        spanUtils.create();

        // Both labels start hidden; the state label is turned back on only in the photo branch and
        // the unanswered label only when the list is empty.
        helper.setGone(IdRes2.tv_answer_title_unanswered, false);
        helper.setGone(IdRes2.tv_answer_title_state, false);

        RecyclerView rl_answer_title_image = helper.getView(IdRes2.rl_answer_title_image);

        // Visibility follows isPhoto before the tag check, so it holds even when the rest of the
        // bind is skipped.
        rl_answer_title_image.setVisibility(
            mHomeWorkBigQuesBean.getIsPhoto() == 1 ? View.VISIBLE : View.GONE);

        // The header tag is set only at the end of a full bind, so a header that returned early
        // for an empty list is rebuilt on each bind.
        if (rl_answer_title_image.getTag() != null &&
            rl_answer_title_image.getTag() == mHomeWorkBigQuesBean) {
            return;
        }
        if (mHomeWorkBigQuesBean.getLessonModels().size() != 0) {
            helper.setGone(IdRes2.stv_micro_lesson, true).addOnClickListener(IdRes2.stv_micro_lesson);
        } else {
            helper.setGone(IdRes2.stv_micro_lesson, false);
        }
        if (mHomeWorkBigQuesBean.getIsPhoto() == 1) {
            int typeId = Integer.parseInt(((AnswerModel) item.t).mHomeWorkBigQuesBean.getTypeId());
            Typeface typeface = TypefaceCache.getTypeface("fonts/font.ttf");
            TextView bitmapTextView = helper.getView(IdRes2.tv_answer_title_state);
            bitmapTextView.setTypeface(typeface);
            helper
                .setGone(IdRes2.tv_answer_title_state, !isSpecialTypeCode())
                .setText(IdRes2.tv_answer_title_state,
                    getScoreStatus(isCorrect, isScoreOpen, typeId,
                        ((AnswerModel) item.t).mHomeWorkBigQuesBean.getStuScores()));
            List<HomeWorkAnswerResBean> targetList;

            if (reviseEnabled && mHomeWorkBigQuesBean.getIsRevise() == 1 && mHomeWorkBigQuesBean.getReviseState() == 0) {
                targetList = mHomeWorkBigQuesBean.getCorrectListWithAdd();
            } else {
                // Unlike the small-question path, a graded big question falls back to the original
                // answers when its correction list is empty.
                if (isCorrect) {
                    targetList = mHomeWorkBigQuesBean.getCorrectList().isEmpty() ?
                        mHomeWorkBigQuesBean.getAnswerResList() :
                        mHomeWorkBigQuesBean.getCorrectList();
                } else {
                    targetList = mHomeWorkBigQuesBean.getAnswerResList();
                }
            }
            if (targetList == null || targetList.isEmpty()) {
                helper.setGone(IdRes2.tv_answer_title_unanswered, true).setVisible(IdRes2.rl_answer_title_image, false);
                return;
            }
            // The header grid adapter is built only when none is attached, so its layout manager
            // and spacing are added then; a later bind reuses it with new data, comment and
            // listener.
            if (rl_answer_title_image.getAdapter() == null) {
                final int cardRows = AppUtils.isTablet() ? 3 : 2;
                rl_answer_title_image.setLayoutManager(new GridLayoutManager(this.mContext, cardRows));
                int spacing = ResourceExtKt.getDimenPixelSize(DimenRes2.dp_5);
                rl_answer_title_image.addItemDecoration(new GridSpaceDecoration(spacing, spacing));
                final List<HomeWorkAnswerResBean> finalTargetList = targetList;
                AnswerImageViewAdapt imageViewAdapt =
                    new AnswerImageViewAdapt(finalTargetList, workInfo, true,
                        mHomeWorkBigQuesBean.getComment(), addClickListener);
                imageViewAdapt.setOnItemClickListener((adapter, view, position) -> {
                    onBigQuesImageItemClick(imageViewAdapt, finalTargetList,
                        mHomeWorkBigQuesBean, adapter, view, position);
                });
                rl_answer_title_image.setAdapter(imageViewAdapt);
            } else {
                AnswerImageViewAdapt imageViewAdapt =
                    (AnswerImageViewAdapt) rl_answer_title_image
                        .getAdapter();
                imageViewAdapt.setComment(mHomeWorkBigQuesBean.getComment());
                imageViewAdapt.setNewData(targetList);
                final List<HomeWorkAnswerResBean> finalTargetList = targetList;
                imageViewAdapt.setOnItemClickListener((adapter, view, position) -> {
                    onBigQuesImageItemClick(imageViewAdapt, finalTargetList,
                        mHomeWorkBigQuesBean, adapter, view, position);
                });
            }
        } else {
            // Without photos the adapter is cleared, so the next photo header on this recycled
            // view goes through the creation branch again.
            rl_answer_title_image.setAdapter(null);
        }
        rl_answer_title_image.setTag(mHomeWorkBigQuesBean);
    }

    /**
     * Same behaviour as onSmallQuesImageItemClick, taking the comment from the big question.
     */
    private void onBigQuesImageItemClick(AnswerImageViewAdapt imageViewAdapt, List targetList,
                                         HomeWorkBigQuesBean bean, BaseQuickAdapter adapter, View view, int position) {
        HomeWorkAnswerResBean item = imageViewAdapt.getItem(position);
        if (item == null) {
            return;
        }
        if (item.isAddButton()) {
            if (addClickListener != null) {
                addClickListener.onAddImageClick(adapter, targetList, position);
            }
        } else {
            HomeWorkResCommentActivity.Launcher
                .start(mContext, imageViewAdapt.getData(), position, bean.getComment());
        }
    }
}
