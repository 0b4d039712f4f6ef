/*
 * Binds a sectioned homework question list. Section headers come from HomeWorkBigQuesBean and
 * items from HomeWorkSmallQuesBean, each taken from the model's t field. Each item type number
 * picks a layout and a branch of convert, several of which host a nested RecyclerView for options,
 * photos or fill answers. Student actions go out through HomeWorkItemListener, and the views are
 * then redrawn from whatever the question objects hold afterwards. Most branches store the bound
 * question as the view's tag and skip rebuilding when the same object is bound to that view again.
 */
package com.brasavia.homework.dohomework.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.common.itemdecoration.VerSpacesItemDecoration;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.brasavia.homework.dohomework.helper.DoHomeWorkChoiceItemSpaces;
import com.brasavia.homework.dohomework.helper.FillEvaAnswerHelper;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkQuesItemModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentActivity;
import com.drabelia.mkbase.ext.ResourceExtKt;

import app.R;
import app.screen.orientation.ScreenOrientation;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 作业问题RecyclerView适配器
 */
public class HomeWorkQuestionRecyclerViewAdapter extends BaseSectionMultiItemQuickAdapter<HomeWorkQuesItemModel, BaseViewHolder> {

    /**
     * Optional receiver for every answer action; each call site checks it for null, so taps with
     * no listener still repaint but report nothing.
     */
    private HomeWorkItemListener listener;
    /**
     * Whole-homework data, handed to the photo adapters and used by isUploadHomework; may be null.
     */
    private HomeWorkInfoBean homeWorkInfo;

    /**
     * @param homeWorkInfo 作业主体数据
     */

    public HomeWorkQuestionRecyclerViewAdapter(HomeWorkInfoBean homeWorkInfo, List<HomeWorkQuesItemModel> data, HomeWorkItemListener listener) {
        // The header layout is used for section rows, and each addItemType pairs an item type
        // number with a layout. Types 1 and 8 share the choice layout, while 3 and 6 share the
        // image layout.
        super(R.layout.item_header_recycler_homework_question, data);
        //添加各题型布局文件
        addItemType(0, R.layout.item_null_recycler_homework_question);
        addItemType(1, R.layout.item_choice_recycler_homework_question);
        addItemType(8, R.layout.item_choice_recycler_homework_question);
        addItemType(2, R.layout.item_judgment_recycler_homework_question);
        addItemType(3, R.layout.item_image_recycler_homework_question);
        addItemType(6, R.layout.item_image_recycler_homework_question);
        addItemType(4, R.layout.item_audio_recycler_homework_question);
        addItemType(7, R.layout.item_fill_eva_recycler_home_work);
        this.listener = listener;
        this.homeWorkInfo = homeWorkInfo;
    }

    private boolean isUploadHomework() {
        // True only when homework info exists and its type code is exactly the string "202";
        // convertHead then shows a fixed title instead of the question's.
        return homeWorkInfo != null && "202".equals(homeWorkInfo.getHwTypeCode());
    }

    /**
     * Multiple-choice tap used by type 8. The question is read back from the inner adapter rather
     * than captured, because the listener is attached once while setQuestion swaps the question on
     * reuse. The inner list is then redrawn with the new selection state.
     */
    private void onChoiceClicked(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.onItemMultipleChoiceClick(((HomeWorkQuestionItemChoiceViewAdapt) adapter).getQuestion(), position);
        }
        adapter.notifyDataSetChanged();
    }

    private void onQuestionCommentClick(List answerImg, HomeWorkSmallQuesBean bean, View view) {
        // Opens the comment screen on the given list at index 0, with the small question's
        // comment.
        HomeWorkResCommentActivity.Launcher.start(mContext, answerImg, 0, bean.getComment());
    }

    private void onFillEvaChildClick(HomeWorkSmallQuesBean bean, HomeWorkQuestionItemFillEvaAdapt fillEvaAdapt, BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the answer text or the web view count; other child views of the fill item
        // are ignored.
        if (view.getId() == R.id.tv_answer
                || view.getId() == R.id.mWebView) {
            // The student answer is parsed against the standard answer, and the entry at the
            // tapped row's position is passed on, so the parsed answer list must have at least
            // position + 1 entries.
            FillEvaStuAnswerBean fillEvaAnswer = FillEvaAnswerHelper.parseStuAnswer(bean.getAnswer(), bean.getStuAnswer());
            if (listener != null) {
                listener.onItemFillEvaClick(fillEvaAdapt, fillEvaAnswer.getAnswer().get(position), bean.getSmallId(), position);
            }
        }
    }

    private void onImageItemClick(HomeWorkQuestionItemImageViewAdapt imageViewAdapt, HomeWorkBigQuesBean bean, BaseQuickAdapter adapter, View view, int position) {
        HomeWorkAnswerResBean item = imageViewAdapt.getItem(position);
        // getItem gives null for a position outside the data, so such taps are dropped.
        if (item == null) {
            return;
        }
        // The trailing add-button entry asks the listener to add a photo. Any other entry opens
        // the comment viewer on the full list at the tapped index, using the big question's
        // comment.
        if (item.isAddButton()) {
            if (listener != null) {
                listener.onAddImageClick(adapter, ((HomeWorkQuestionItemImageViewAdapt) adapter).getData(), position);
            }
        } else {
            HomeWorkResCommentActivity.Launcher.start(mContext, imageViewAdapt.getData(), position, bean.getComment());
        }
    }

    private void updateJudgmentViews(LinearLayout ll_option_true, LinearLayout ll_option_false, TextView tv_option_true, TextView tv_option_false, String stuAnswer) {
        // Only "A" highlights the true option and only "B" the false one; any other answer leaves
        // both in the default blue-on-plain style.
        tv_option_true.setTextColor(mContext.getResources().getColor(stuAnswer.equals("A") ? R.color.text_white : R.color.color_text_blue_light));
        ll_option_true.setBackground(mContext.getResources().getDrawable(stuAnswer.equals("A") ? R.drawable.item_judgment_view_homeworkquestion_shape_select : R.drawable.item_judgment_view_homeworkquestion_shape_def));
        tv_option_false.setTextColor(mContext.getResources().getColor(stuAnswer.equals("B") ? R.color.text_white : R.color.color_text_blue_light));
        ll_option_false.setBackground(mContext.getResources().getDrawable(stuAnswer.equals("B") ? R.drawable.item_judgment_view_homeworkquestion_shape_select : R.drawable.item_judgment_view_homeworkquestion_shape_def));
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkQuesItemModel item) {
        // Every non-header item is expected to carry a small question in t.
        HomeWorkSmallQuesBean question = (HomeWorkSmallQuesBean) item.t;

        // Type 0 rows get no title text.
        if (item.getItemType() != 0) {
            helper.setText(R.id.questitle, question.getTitle() + " ");
        }
        // The separator is hidden on the last item of a section.
        helper.setVisible(R.id.bottomLine, !item.isEnd());

        // Options per row: 7 on tablets, 6 otherwise.
        int spanCount = AppUtils.isTablet() ? 7 : 6;

        //绑定数据
        switch (item.getItemType()) {
            // Single-choice question.
            case 1: {
                //选择题
                RecyclerView commentquesFourRecyclerView = helper.getView(R.id.ques1RecyclerView);
                //当后面是同一道题目的  就不进行处理
                if (commentquesFourRecyclerView.getTag() != null && commentquesFourRecyclerView.getTag() == question) {
                    break;
                }
                // Layout manager, spacing and adapter are created only on the first bind of this
                // view. A reused view keeps them, and only the question is swapped in.
                if (commentquesFourRecyclerView.getAdapter() == null) {

                    commentquesFourRecyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
                    commentquesFourRecyclerView.addItemDecoration(new DoHomeWorkChoiceItemSpaces(spanCount, ResourceExtKt.getDimenPixelSize(R.dimen.dp_5)));
                    HomeWorkQuestionItemChoiceViewAdapt answerAdapt = new HomeWorkQuestionItemChoiceViewAdapt(mContext, question);
                    commentquesFourRecyclerView.setAdapter(answerAdapt);
                    // Attached once per view, so the question is taken from the adapter to report
                    // the one currently shown, not the one first bound.
                    answerAdapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (listener != null) {
                                listener.onItemSingleChoiceClick(((HomeWorkQuestionItemChoiceViewAdapt) adapter).getQuestion(), position);
                            }
                            // Repaints the options from the question after the listener has had a
                            // chance to change it.
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    HomeWorkQuestionItemChoiceViewAdapt adapter = (HomeWorkQuestionItemChoiceViewAdapt) commentquesFourRecyclerView.getAdapter();
                    adapter.setQuestion(question);
                }
                //当后面是同一道题目的  就不进行处理
                commentquesFourRecyclerView.setTag(question);
                break;
            }
            // Same setup as type 1 except that taps are reported as multiple choice through
            // onChoiceClicked.
            case 8: {
                //选择题
                RecyclerView choiceRecyclerView = helper.getView(R.id.ques1RecyclerView);
                //当后面是同一道题目的  就不进行处理
                if (choiceRecyclerView.getTag() != null && choiceRecyclerView.getTag() == question) {
                    break;
                }
                if (choiceRecyclerView.getAdapter() == null) {
                    choiceRecyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
                    choiceRecyclerView.addItemDecoration(new DoHomeWorkChoiceItemSpaces(spanCount, ResourceExtKt.getDimenPixelSize(R.dimen.dp_5)));
                    BaseQuickAdapter answerAdapt = new HomeWorkQuestionItemChoiceViewAdapt(mContext, question);
                    choiceRecyclerView.setAdapter(answerAdapt);
                    answerAdapt.setOnItemClickListener((adapter, view, position) -> onChoiceClicked(adapter, view, position));
                } else {
                    HomeWorkQuestionItemChoiceViewAdapt adapter = (HomeWorkQuestionItemChoiceViewAdapt) choiceRecyclerView.getAdapter();
                    adapter.setQuestion(question);
                }
                //当后面是同一道题目的  就不进行处理
                choiceRecyclerView.setTag(question);
                break;
            }
            // True/false question.
            case 2: {
                //判断题
                LinearLayout ll_option_true = helper.getView(R.id.ll_option_true);
                LinearLayout ll_option_false = helper.getView(R.id.ll_option_false);
                TextView tv_option_true = helper.getView(R.id.tv_option_true);
                TextView tv_option_false = helper.getView(R.id.tv_option_false);
                // Labels are set before the tag check, so they refresh on every bind. optionType
                // "1" gives √/X, "2" T/F, "3" 是/否 and "4" A/B; any other number falls back to
                // 正确/错误. A null or empty optionType leaves the labels as they were.
                if (question.getOptionType() != null && !TextUtils.isEmpty(question.getOptionType())) {
                    switch (Integer.parseInt(question.getOptionType())) {
                        case 1:  //√ 和 X 形式
                            tv_option_true.setText("√");
                            tv_option_false.setText("X");
                            break;
                        case 2:  //T  和 F  形式
                            tv_option_true.setText("T");
                            tv_option_false.setText("F");
                            break;
                        case 3:  //是 和 否 形式
                            tv_option_true.setText("是");
                            tv_option_false.setText("否");
                            break;
                        case 4:  // A 和 B 形式
                            tv_option_true.setText("A");
                            tv_option_false.setText("B");
                            break;
                        default: //正确 和 错误 形式
                            tv_option_true.setText("正确");
                            tv_option_false.setText("错误");
                            break;
                    }
                }
                //当后面是同一道题目的  就不进行处理
                if (ll_option_true.getTag() != null && ll_option_true.getTag() == question) {
                    break;
                }
                String stuAnswer = question.getStuAnswer();
                updateJudgmentViews(ll_option_true, ll_option_false, tv_option_true, tv_option_false, stuAnswer);
                //如果是正确的话
                ll_option_true.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.onItemJudgeClick(question, 1);
                        }
                        String stuAnswer = question.getStuAnswer();
                        updateJudgmentViews(ll_option_true, ll_option_false, tv_option_true, tv_option_false, stuAnswer);
                    }
                });
                //如果是错误的话
                ll_option_false.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemJudgeClick(question, 2);
                        }
                        String stuAnswer = question.getStuAnswer();
                        updateJudgmentViews(ll_option_true, ll_option_false, tv_option_true, tv_option_false, stuAnswer);
                    }
                });
                //当后面是同一道题目的  就不进行处理
                ll_option_true.setTag(question);
                break;
            }
            // Audio question.
            case 4: {
                //音频题

                HomeWorkAnswerResBean audio = question.getAnswerResList().isEmpty() ? null : question.getAnswerResList().get(0);
                if (audio != null && audio.isAddButton()) {
                    audio = null;
                }
                // setGone shows a view when its flag is true. With no audio only the add button
                // shows; with audio the player and delete button show. The comment mark appears
                // whenever a comment exists. The add and delete taps are routed to this adapter's
                // child-click listener.
                helper.setGone(R.id.imv_add_audio, audio == null)
                        .setGone(R.id.av_audio_play, audio != null)
                        .setGone(R.id.img_delete_audio, audio != null)
                        .setGone(R.id.iv_comment_mark, !TextUtils.isEmpty(question.getComment()))
                        .addOnClickListener(R.id.imv_add_audio)
                        .addOnClickListener(R.id.img_delete_audio);
                if (audio != null) {
                    HorAudioPlayView audioPlayView = helper.getView(R.id.av_audio_play);
                    // The stored duration is scaled by 1000 before binding, so a duration of 12 is
                    // passed as 12000.
                    audioPlayView.bindAudio(audio.getPathOrRealUrl(), audio.getDuration() * 1000);
                    // A one-item list lets the comment screen open on this recording at index 0.
                    List answerImg = new ArrayList(1);
                    answerImg.add(audio);
                    audioPlayView.setOnClickListener((v) -> {
                        onQuestionCommentClick(answerImg, question, v);
                    });
                }
                break;
            }
            // Photo questions; both types share this branch.
            case 3:
            case 6: {
                //图片题
                RecyclerView recyclerView4 = helper.getView(R.id.ques45RecyclerView);
                //当后面是同一道题目的  就不进行处理
                if (recyclerView4.getTag() != null && recyclerView4.getTag() == question) {
                    break;
                }
                // The title is fixed at dp_80 tall when the question takes photos and wraps its
                // content otherwise, and this is reapplied on every new question for this view.
                int height = question.getIsPhoto() == 1 ? ResourceExtKt.getDimenPixelSize(R.dimen.dp_80) : ViewGroup.LayoutParams.WRAP_CONTENT;
                ViewGroup.LayoutParams headerLayoutParams = helper.getView(R.id.questitle).getLayoutParams();
                headerLayoutParams.height = height;
                helper.getView(R.id.questitle).setLayoutParams(headerLayoutParams);
                if (question.getIsPhoto() == 1) {
                    if (recyclerView4.getAdapter() == null) {
                        int spacesCount;
                        // Column count comes from calcItemWidth with larger item dimensions for
                        // the saved orientation flag and smaller ones otherwise.
                        if (ScreenOrientation.readSavedOrientation()) {
                            spacesCount = AppUtils.calcItemWidth(R.dimen.dp_170, R.dimen.dp_200);
                        } else {
                            spacesCount = AppUtils.calcItemWidth(R.dimen.dp_85, R.dimen.dp_100);
                        }
                        recyclerView4.setLayoutManager(new GridLayoutManager(mContext, spacesCount));
                        // Guards against stacking a second spacing decoration when the adapter is
                        // rebuilt on a view that still has one.
                        if (recyclerView4.getItemDecorationCount() < 1) {
                            int dp5 = ResourceExtKt.getDimenPixelSize(R.dimen.dp_5);
                            recyclerView4.addItemDecoration(new GridSpaceDecoration(dp5, dp5));
                        }
                        HomeWorkQuestionItemImageViewAdapt imgAdapt = new HomeWorkQuestionItemImageViewAdapt(mContext, question.getAnswerResListWithAdd(), homeWorkInfo, question.getComment(), listener);
                        recyclerView4.setAdapter(imgAdapt);
                        // The tapped entry's comment comes from the view's tag, which is updated
                        // on each rebind, since this listener survives reuse while setNewData only
                        // replaces the list.
                        imgAdapt.setOnItemClickListener((adapter, view, position) -> {
                            HomeWorkAnswerResBean item1 = imgAdapt.getItem(position);
                            if (item1 == null) {
                                return;
                            }
                            if (item1.isAddButton()) {
                                if (listener != null) {
                                    listener.onAddImageClick(adapter, ((HomeWorkQuestionItemImageViewAdapt) adapter).getData(), position);
                                }
                            } else {
                                HomeWorkResCommentActivity.Launcher.start(mContext, imgAdapt.getData(), position, ((HomeWorkSmallQuesBean) recyclerView4.getTag()).getComment());
                            }
                        });
                    } else {
                        HomeWorkQuestionItemImageViewAdapt adapter = (HomeWorkQuestionItemImageViewAdapt) recyclerView4.getAdapter();
                        // On reuse only the entries are replaced; the adapter's other constructor
                        // arguments stay as first given.
                        adapter.setNewData(question.getAnswerResListWithAdd());
                    }
                } else {
                    // Removing the adapter makes a later photo question on this view build a fresh
                    // grid.
                    recyclerView4.setAdapter(null);
                }

                //当后面是同一道题目的  就不进行处理
                recyclerView4.setTag(question);
                break;
            }
            // Fill-answer question; no tag check here, so answers refresh on every bind.
            case 7: {
                RecyclerView recyclerView = helper.getView(R.id.ques7RecyclerView);
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(new HomeWorkQuestionItemFillEvaAdapt(question));
                } else {
                    HomeWorkQuestionItemFillEvaAdapt adapter = (HomeWorkQuestionItemFillEvaAdapt) (recyclerView.getAdapter());
                    adapter.refreshAnswers(question);
                }

                // Added once per view so spacing does not grow with each rebind.
                if (recyclerView.getItemDecorationCount() < 1) {
                    recyclerView.addItemDecoration(new VerSpacesItemDecoration(ResourceExtKt.getDimenPixelSize(R.dimen.dp_10), 0));
                }

                HomeWorkQuestionItemFillEvaAdapt adapter = (HomeWorkQuestionItemFillEvaAdapt) recyclerView.getAdapter();
                // The child-click listener is replaced on every bind so it always holds the
                // question currently shown.
                adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                    onFillEvaChildClick(question, adapter, adapter1, view, position);
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HomeWorkQuesItemModel item) {
        //绑定头部数据
        HomeWorkBigQuesBean question = (HomeWorkBigQuesBean) item.t;
        // Upload-type homework shows a fixed heading and the header mark; other homework shows the
        // question title with the mark hidden. This runs before the tag check, so it applies on
        // every bind.
        if (isUploadHomework()) {
            helper.setText(R.id.questitle, "上传作答记录")
                    .setGone(R.id.view_mark_header, true);
        } else {
            helper.setText(R.id.questitle, question.getTitle())
                    .setGone(R.id.view_mark_header, false);
        }
        // The header separator shows only for a photo question that is not last.
        helper.setVisible(R.id.bottomLine, !item.isEnd() && question.getIsPhoto() == 1);
        //当拍图题的时候 显示图片展示区域
        RecyclerView quesHeaderRecyclerView = helper.getView(R.id.quesHeaderRecyclerView);
        //当后面是同一道题目的  就不进行处理
        if (quesHeaderRecyclerView.getTag() != null && quesHeaderRecyclerView.getTag() == question) {
            return;
        }
        quesHeaderRecyclerView.setVisibility(question.getIsPhoto() == 1 ? View.VISIBLE : View.GONE);
        if (question.getIsPhoto() == 1) {
            if (quesHeaderRecyclerView.getAdapter() == null) {
                // Unlike the item photo branch, an existing layout manager is kept when the
                // adapter was cleared earlier.
                if (quesHeaderRecyclerView.getLayoutManager() == null) {
                    int spacesCount;
                    if (ScreenOrientation.readSavedOrientation()) {
                        spacesCount = AppUtils.calcItemWidth(R.dimen.dp_170, R.dimen.dp_200);
                    } else {
                        spacesCount = AppUtils.calcItemWidth(R.dimen.dp_85, R.dimen.dp_100);
                    }
                    quesHeaderRecyclerView.setLayoutManager(new GridLayoutManager(mContext, spacesCount));
                }
                if (quesHeaderRecyclerView.getItemDecorationCount() < 1) {
                    int dp5 = ResourceExtKt.getDimenPixelSize(R.dimen.dp_5);
                    quesHeaderRecyclerView.addItemDecoration(new GridSpaceDecoration(dp5, dp5));
                }
                HomeWorkQuestionItemImageViewAdapt imageViewAdapt = new HomeWorkQuestionItemImageViewAdapt(mContext, question.getAnswerResListWithAdd(), homeWorkInfo, question.getComment(), listener);
                quesHeaderRecyclerView.setAdapter(imageViewAdapt);
                // The big question is read from the tag at tap time, so after reuse the comment
                // belongs to the question now shown.
                imageViewAdapt.setOnItemClickListener((adapter, view, position) -> onImageItemClick(imageViewAdapt, (HomeWorkBigQuesBean) quesHeaderRecyclerView.getTag(), adapter, view, position));
            } else {
                HomeWorkQuestionItemImageViewAdapt adapter = (HomeWorkQuestionItemImageViewAdapt) quesHeaderRecyclerView.getAdapter();
                adapter.setNewData(question.getAnswerResListWithAdd());
            }
        } else {
            // Non-photo headers drop the adapter so stale photos are not kept.
            quesHeaderRecyclerView.setAdapter(null);
        }
        //当后面是同一道题目的  就不进行处理
        quesHeaderRecyclerView.setTag(question);
    }
}
