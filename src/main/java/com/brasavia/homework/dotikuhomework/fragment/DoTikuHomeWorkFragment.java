/*
 * Shows an answer sheet: big-question headers, each followed by its small questions. The list is
 * built from a detail model that newInstance saves through TikuSimilarSubmitHelper under
 * "KEY_DO_HW" and loadQuestions reads back. initViews reads the list bean and class-room flag from
 * the arguments, wires the header, list and submit button, then calls loadQuestions, which fills
 * quesItems and hands them to initRecyclerView. Tapping a small question, or choosing to continue
 * answering, returns question indices through setFragmentResult(-1, ...) and pops. submitHomework
 * picks a dialog by unanswered count, fromClassRoom and SchoolConfigHelper.isCode074Equal1().
 * Submitting saves the model to HomeworkCache before calling SubmitHomeWorkHelper.startSubmit.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.decoration.GridSectionAverageGapItemDecoration;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkAdapter;
import com.brasavia.homework.dotikuhomework.model.TikuHomeWorkQuesItemModel;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.homeworkreport.HomeWorkHonorActivity;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.view.PopupDialogs;

import app.layout.DimenRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.config.flags.Flags;
import app.screen.orientation.HomeworkCache;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DoTikuHomeWorkFragment extends BaseFragment implements View.OnClickListener {
    private TikuHomeWorkAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Flat list the adapter shows: each big question's header item, then its small-question items,
     * in detail-model order; created fresh in initViews.
     */
    private List<TikuHomeWorkQuesItemModel> quesItems;
    /**
     * Read from the cache in loadQuestions; null when the cache yields nothing, which
     * initRecyclerView, submitHomework and the honor click all check.
     */
    private HomeWorkDetailModel detailModel;
    private Button submitButton;
    /**
     * True when opened from a class room: the header is hidden and the second dialog button reads
     * "取消" and never saves.
     */
    private boolean fromClassRoom;
    private HomeWorkListBean listBean;
    private NoDataTipView noDataTipView;

    /**
     * Example: a model with two big questions holding 3 and 2 small ones yields 7 items: header, 3
     * items, header, 2 items. The no-data tip is hidden first and shown again only when no model
     * came back and the list is empty.
     */
    private void loadQuestions() {
        if (noDataTipView != null) {
            noDataTipView.setVisibility(View.GONE);
        }

        detailModel = TikuSimilarSubmitHelper.parseDetailCache("KEY_DO_HW");
        if (detailModel != null) {
            for (HomeWorkBigQuesBean bigQuestion : detailModel.getBigQuesList()) {
                // A header item carries the big question as both its parent and its content, with
                // isHeader true.
                quesItems.add(new TikuHomeWorkQuesItemModel(bigQuestion, bigQuestion, true, bigQuestion.getTypeId()));
                List<HomeWorkSmallQuesBean> smallQuestions = bigQuestion.getSmallQuesList();
                // Each big question's small list must be non-null here, or the loop throws.
                for (HomeWorkSmallQuesBean smallQuestion : smallQuestions) {
                    quesItems.add(new TikuHomeWorkQuesItemModel(bigQuestion, smallQuestion, false, smallQuestion.getTypeId()));
                }
            }
        }

        initRecyclerView();

        if (noDataTipView != null) {
            noDataTipView.setVisibility(detailModel == null && quesItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Retry from the no-data tip re-runs the whole load.
     */
    private void onNoDataClick(View view) {
        loadQuestions();
    }

    /**
     * Header items are ignored. A non-header item is cast to HomeWorkSmallQuesBean, which holds
     * because loadQuestions builds them that way. Its big and small indices go back with result
     * code -1, then this fragment pops.
     */
    private void onQuestionItemClick(
        BaseQuickAdapter adapter, View view, int position) {
        // position indexes quesItems directly because the adapter was built over this same list.
        TikuHomeWorkQuesItemModel model = quesItems.get(position);
        if (!model.isHeader) {
            HomeWorkSmallQuesBean smallQues = (HomeWorkSmallQuesBean) model.t;
            Bundle bundle = new Bundle();
            bundle.putInt("selectBigQuesIndex", smallQues.getBigIndex());
            bundle.putInt("selectSmallQuesIndex", smallQues.getSmallIndex());

            setFragmentResult(-1, bundle);
            pop();
        }
    }

    /**
     * Does nothing without a model, which leaves the non-scrolling linear layout manager from
     * initViews in place.
     */
    private void initRecyclerView() {
        if (detailModel == null) {
            return;
        }

        // The six-column grid replaces the linear layout manager set in initViews.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        // 获取xml中定义的间隔值
        ResourceExtKt.getDimenPixelSize(DimenRes2.dp_14);
        recyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(0f, 0f, 0f, 0f));

        // 创建适配器并设置给RecyclerView
        adapter = new TikuHomeWorkAdapter(mActivity, quesItems, detailModel.getWorkInfo(), false);
        adapter.setOnItemClickListener(this::onQuestionItemClick);
        recyclerView.setAdapter(adapter);
    }

    public static DoTikuHomeWorkFragment newInstance(HomeWorkListBean listBean, HomeWorkDetailModel detailModel, boolean fromClassRoom) {
        TikuSimilarSubmitHelper.saveDetailCache("KEY_DO_HW", detailModel);
        Bundle args = new Bundle();
        args.putParcelable("KEY_HOMEWORK_LIST_BEAN", listBean);
        args.putBoolean("KEY_FROM_CLASS_ROOM", fromClassRoom);
        DoTikuHomeWorkFragment fragment = new DoTikuHomeWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the answer state from SubmitHomeWorkHelper.getAnswerState and picks a dialog. With
     * questions still unanswered and isCode074Equal1() false, only "继续作答" is offered. With it
     * true, the second button saves with submitType 1, unless fromClassRoom, where it reads "取消"
     * and does nothing. With everything answered, "提交" submits, and the second button submits with
     * submitType 1 only when isCode074Equal1() is true and the sheet is not from a class room.
     */
    private void submitHomework() {
        // Guards both a missing model and a missing big-question list before the helper reads
        // them.
        if (detailModel == null || detailModel.getBigQuesList() == null) {
            ToastUtils.showShort("没有作业数据");
            return;
        }

        HomeWorkSubmitInfo submitInfo = SubmitHomeWorkHelper.getAnswerState(detailModel);
        // Example: unDoNum 3 puts "还有 3题" into the message, and the continue action returns the
        // unanswered big, small and sub indices held in submitInfo.
        if (submitInfo.unDoNum > 0) {
            if (!SchoolConfigHelper.isCode074Equal1()) {
                PopupDialogs.showCancelableDialog(getContext(),
                               "还有 " + submitInfo.unDoNum + "题 尚未作答，请全部作答后再提交", null,
                               "继续作答", true,
                               new Function0<Unit>() {
                                   @Override
                                   public Unit invoke() {
                                       // Same result as a question tap plus selectSubQuesIndex,
                                       // returned with code -1 before popping.
                                       Bundle bundle = new Bundle();
                                       bundle.putInt("selectBigQuesIndex", submitInfo.unDoBigQuesIndex);
                                       bundle.putInt("selectSmallQuesIndex", submitInfo.unDoSmallQuesIndex);
                                       bundle.putInt("selectSubQuesIndex", submitInfo.unDoSubQuesIndex);

                                       setFragmentResult(-1, bundle);
                                       pop();
                                       return null;
                                   }
                               });
            } else {
                PopupDialogs.showTwoButtonDialog(getContext(),
                               "还有 " + submitInfo.unDoNum + "题 尚未作答，请全部作答后再提交", null,
                               "继续作答", fromClassRoom ? "取消" : "保存",
                               new Function0<Unit>() {
                                   @Override public Unit invoke() {
                                       Bundle bundle = new Bundle();
                                       bundle.putInt("selectBigQuesIndex", submitInfo.unDoBigQuesIndex);
                                       bundle.putInt("selectSmallQuesIndex", submitInfo.unDoSmallQuesIndex);
                                       bundle.putInt("selectSubQuesIndex", submitInfo.unDoSubQuesIndex);
                                       setFragmentResult(-1, bundle);
                                       pop();
                                       return null;
                                   }
                               },
                               new Function0<Unit>() {
                                   @Override public Unit invoke() {
                                       if (!fromClassRoom) {
                                           // submitType is set to 1 before the model is saved to
                                           // HomeworkCache, so the saved copy carries it.
                                           // startSubmit then gets the shwId and list bean, and
                                           // result code 1 with an empty Bundle is set without
                                           // popping.
                                           detailModel.submitType = 1;
                                           HomeworkCache.saveDoHomeworkModel(detailModel);
                                           SubmitHomeWorkHelper.startSubmit(AppContextHolder.getApp(),
                                                                            detailModel.getWorkInfo()
                                                                                .getShwId(),
                                                                            listBean, false);
                                           Bundle bundle = new Bundle();
                                           setFragmentResult(1, bundle);
                                       }
                                       return null;
                                   }
                               });
            }
        } else {
            PopupDialogs.showTwoButtonDialog(getContext(),
                           "提交后不可修改，确定提交吗？", "",
                           "提交", fromClassRoom || !SchoolConfigHelper.isCode074Equal1() ? "取消" : "保存",
                           new Function0<Unit>() {
                               @Override public Unit invoke() {
                                   // On the confirm path submitType is left as it was, unlike the
                                   // save paths that set it to 1.
                                   HomeworkCache.saveDoHomeworkModel(detailModel);
                                   SubmitHomeWorkHelper.startSubmit(AppContextHolder.getApp(),
                                                                    detailModel.getWorkInfo()
                                                                        .getShwId(), listBean, false);
                                   Bundle bundle = new Bundle();
                                   setFragmentResult(1, bundle);
                                   return null;
                               }
                           },
                           new Function0<Unit>() {
                               @Override public Unit invoke() {
                                   // When isCode074Equal1() is false this button is labelled "取消"
                                   // and does nothing.
                                   if (!SchoolConfigHelper.isCode074Equal1()) {
                                       return null;
                                   }
                                   // From a class room the button also reads "取消", so nothing is
                                   // saved or submitted.
                                   if (!fromClassRoom) {
                                       detailModel.submitType = 1;
                                       HomeworkCache.saveDoHomeworkModel(detailModel);
                                       SubmitHomeWorkHelper.startSubmit(AppContextHolder.getApp(),
                                                                        detailModel.getWorkInfo()
                                                                            .getShwId(), listBean, false);
                                       Bundle bundle = new Bundle();
                                       setFragmentResult(1, bundle);
                                   }
                                   return null;
                               }
                           });
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_do_tiku_home_work;
    }

    @Override
    protected void initViews() {
        // quesItems is created before the arguments check, so it is non-null even when arguments
        // are missing; in that case no views are wired and nothing loads.
        quesItems = new ArrayList<>();
        if (getArguments() == null) {
            return;
        }
        listBean = getArguments().getParcelable("KEY_HOMEWORK_LIST_BEAN");
        fromClassRoom = getArguments().getBoolean("KEY_FROM_CLASS_ROOM", false);
        noDataTipView = (NoDataTipView) findView(IdRes2.noDataTipView);
        noDataTipView.setOnNoDataClickListener(this::onNoDataClick);

        CommonHeaderView mHeaderView = (CommonHeaderView) findView(IdRes2.mHeaderView);
        if (fromClassRoom) {
            mHeaderView.setVisibility(View.GONE);
        } else {
            mHeaderView.setListener(this::onClick);
            // listBean must be non-null outside class-room mode, or this line throws; a null or
            // empty title falls back to "答题卡".
            if (listBean.getWorkTitle() != null && !listBean.getWorkTitle().isEmpty()) {
                mHeaderView.setTitle(listBean.getWorkTitle());
            } else {
                mHeaderView.setTitle("答题卡");
            }
        }

        recyclerView = (RecyclerView) findView(IdRes2.quesRecyclerView);
        // Vertical scrolling, nested scrolling and focus are all turned off here; initRecyclerView
        // later swaps in a grid when a model exists.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false; // 禁用垂直滚动
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        submitButton = (Button) findView(IdRes2.btn_submit);
        submitButton.setOnClickListener(this);
        submitButton.setVisibility(View.VISIBLE);

        // Runs last, once the tip view, list and button exist, since loadQuestions toggles
        // noDataTipView and configures recyclerView.
        loadQuestions();
    }

    /**
     * Dispatches on view id to the honor entry, submit, or back (pop). The honor entry needs a
     * model whose work info has isPublishAnswer other than 0, or a toast shows. After starting
     * HomeWorkHonorActivity, one of two point codes is saved depending on Flags.isEnabled().
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes2.view_honor) {
            // The null check comes first so getWorkInfo() is never called on a missing model.
            if (detailModel == null || detailModel.getWorkInfo().getIsPublishAnswer() == 0) {
                ToastUtils.showShort("未到答案公布时间");
                return;
            }
            HomeWorkHonorActivity.Companion.start(mActivity, listBean.getClassId(), detailModel.getWorkInfo().getWorkId(), listBean);
            if (Flags.isEnabled()) {
                PointNormal.save("0065");
            } else {
                PointNormal.save("0069");
            }
        }else if (id == IdRes2.btn_submit) {
            submitHomework();
        } else if (id == IdRes2.iv_back) {
            pop();
        }
    }
}
