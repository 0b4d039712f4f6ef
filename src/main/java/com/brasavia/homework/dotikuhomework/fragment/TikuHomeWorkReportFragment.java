/*
 * Shows a student's report for one homework: a grid of questions that each open a per-question
 * report, a score header, and an analysis tab with three expandable lists. initViews reads the
 * arguments, configures the header and submit button from the list bean, then starts the detail
 * load and three independent analysis requests. The detail comes from HomeworkCache or the
 * network; buildQuesItems flattens its big and small questions into quesItems, setupQuesList
 * installs the grid adapter and calls initTitle, and initTitle starts the score request that fills
 * the title view. homeWorkListBean is read by nearly every method, and in the revise-state
 * combination onResume rebuilds the list from the cache and updates the button text.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.decoration.GridSectionAverageGapItemDecoration;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.TikuHomeWorkQuesReportActivity;
import com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkAdapter;
import com.brasavia.homework.dotikuhomework.model.TikuHomeWorkQuesItemModel;
import com.brasavia.homework.homeworkreport.HomeWorkHonorActivity;
import com.brasavia.homework.homeworkreport.adapter.HomeWorkCoreAdapter;
import com.brasavia.homework.homeworkreport.adapter.HomeWorkPointAdapter;
import com.brasavia.homework.homeworkreport.adapter.HomeWorkSituationAdapter;
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity;
import com.brasavia.homework.homeworkreport.model.Analyse;
import com.brasavia.homework.homeworkreport.model.AnswerStaticModel;
import com.brasavia.homework.homeworkreport.model.StuHwScoreResponse;
import com.brasavia.homework.homeworkreport.view.TitleView;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.gyf.immersionbar.ImmersionBar;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.PopupDialogs;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.rxjava.rxlife.RxLife;

import app.user.session.UserSession;
import app.modules.homework.R;
import app.screen.orientation.HomeworkCache;
import app.config.flags.ApiUrls;
import app.config.flags.Flags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Listens for clicks on the header, the submit button, the tab labels, the honor view and the
 * three "show more" toggles, all routed through onClick by view id.
 */
public class TikuHomeWorkReportFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed-in list entry; supplies workId, classId, shwId, type codes and the
     * submit/revise/correct state flags read throughout.
     */
    private HomeWorkListBean homeWorkListBean;
    /**
     * Set only when opened from a high-score entry; its shwId and display name then replace those
     * of homeWorkListBean.
     */
    private HighScoreEntity highScoreEntity;
    /**
     * True whenever highScoreEntity was supplied; hides the submit button and honor view and skips
     * the cache paths.
     */
    private boolean fromHighScore;
    /**
     * Detail model from the network or HomeworkCache; stays null until one of them succeeds, which
     * showAnalysis and setupQuesList check before doing anything.
     */
    private HomeWorkDetailModel homeWorkDetail;
    private RecyclerView quesRecyclerView;
    private TikuHomeWorkAdapter quesAdapter;
    /**
     * Flattened grid rows: one header item per big question followed by its small-question items,
     * rebuilt in place by buildQuesItems.
     */
    private List<TikuHomeWorkQuesItemModel> quesItems;
    private Button btnSubmit;
    private CommonHeaderView headerView;
    private NoDataTipView noDataTipView;
    /**
     * Score from the stats request; null until onScoreLoaded runs, so bindScore and the
     * submit-time text wait for it.
     */
    private StuHwScoreResponse.ScoreBean scoreBean;
    /**
     * When set, the header and submit button are hidden and the honor view is not shown.
     */
    private boolean fromClassRoom;

    private TitleView titleView;

    private View remindView;

    // analysis
    private TextView tvAnswerDetail;
    private TextView tvAnalysisSituation;
    private HomeWorkSituationAdapter situationAdapter;
    private RecyclerView rvSituation;
    private ConstraintLayout clAllEmpty;
    private TextView tvEmpty;
    private NestedScrollView nsHeader;
    private View clEmpty;
    private View llSituation;
    private TextView tvShowAll;
    /**
     * Flat rows for the situation list, built in onSituationDataLoaded from small questions or,
     * when a row has none, from the row itself.
     */
    private List<AnswerStaticModel> situationList = new ArrayList<>();

    // point
    private View llPoint;
    private View clEmptyPoint;
    private TextView tvShowAllPoint;
    private HomeWorkPointAdapter pointAdapter;
    private RecyclerView rvPoint;

    // core
    private View llCore;
    private View clEmptyCore;
    private TextView tvShowAllCore;
    private HomeWorkCoreAdapter coreAdapter;
    private RecyclerView rvCore;

    /**
     * Replaced wholesale by the point and core callbacks; the toggle handlers use their size to
     * ignore taps on empty lists.
     */
    private List<Analyse.Point> pointList = new ArrayList<>();
    private List<Analyse.Core> coreList = new ArrayList<>();

    /**
     * Builds the fragment with the caller's Bundle, which initViews reads for the list bean,
     * high-score entity and class-room flag keys.
     */
    public static TikuHomeWorkReportFragment newInstance(Bundle bundle) {
        final TikuHomeWorkReportFragment fragment = new TikuHomeWorkReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tiku_home_work_report;
    }

    /**
     * Must run with arguments present; with none it returns before any view is bound, so no
     * request starts.
     */
    @Override
    protected void initViews() {
        // Created before the argument check so buildQuesItems and the adapter always get a list,
        // even if the arguments are absent.
        quesItems = new ArrayList<>();
        if(getArguments() == null) {
            return;
        }
        highScoreEntity = getArguments().getParcelable("KEY_HOMEWORK_HIGH_SCORE_BEAN");
        if (highScoreEntity != null) {
            fromHighScore = true;
        }
        // pop() is called when the bean is absent, but execution continues in this method.
        homeWorkListBean = getArguments().getParcelable("KEY_HOMEWORK_LIST_BEAN");
        if (homeWorkListBean == null) pop();

        fromClassRoom = getArguments().getBoolean("KEY_FROM_CLASS_ROOM", false);

        noDataTipView = findView(R.id.noDataTipView);
        noDataTipView.setOnNoDataClickListener(this::onRetryClick);
        headerView = findView(R.id.mHeaderView);

        // Title choice: hidden in class-room mode, otherwise the high-score display name, else the
        // work title, falling back to a fixed default when the title is null or empty.
        if (fromClassRoom) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setListener(this::onClick);
            if (fromHighScore) {
                headerView.setTitle(highScoreEntity.getDisplayName());
            } else {
                if (homeWorkListBean.getWorkTitle() == null || homeWorkListBean.getWorkTitle().isEmpty()) {
                    headerView.setTitle("练习报告");
                } else {
                    headerView.setTitle(homeWorkListBean.getWorkTitle());
                }
            }
        }

        quesRecyclerView = findView(R.id.quesRecyclerView);
        // Vertical scrolling is disabled so the list lays out fully inside the page's outer
        // scroll; setupQuesList later swaps in a six-column grid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(b_3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        quesRecyclerView.setLayoutManager(layoutManager);
        quesRecyclerView.setNestedScrollingEnabled(false);
        quesRecyclerView.setHasFixedSize(true);
        quesRecyclerView.setFocusable(false);
        btnSubmit = findView(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        //analysis
        tvAnswerDetail = findView(R.id.tv_answer_detail);
        tvAnalysisSituation = findView(R.id.tv_analysis_situation);
        rvSituation = findView(R.id.rv_situation);
        llSituation = findView(R.id.ll_situation);
        clAllEmpty = findView(R.id.cl_all_empty);
        tvEmpty = findView(R.id.tv_empty);
        nsHeader = findView(R.id.ns_header);
        clEmpty = findView(R.id.cl_empty);
        tvShowAll = findView(R.id.tv_show_all);

        llPoint = findView(R.id.ll_point);
        clEmptyPoint = findView(R.id.cl_empty_point);
        llCore = findView(R.id.ll_core);
        clEmptyCore = findView(R.id.cl_empty_core);

        tvShowAllPoint = findView(R.id.tv_show_all_point);
        tvShowAllCore = findView(R.id.tv_show_all_core);

        rvPoint = findView(R.id.rv_point);
        rvCore = findView(R.id.rv_core);

        tvAnswerDetail.setOnClickListener(this);
        tvAnalysisSituation.setOnClickListener(this);
        tvShowAll.setOnClickListener(this);
        tvShowAllPoint.setOnClickListener(this);
        tvShowAllCore.setOnClickListener(this);

        // Button rules: hidden for class-room and high-score views; shown when isSubmit is 0;
        // shown with revise text for the combination isSubmit 1, isRevise 1, reviseState 0,
        // correctState 2; hidden otherwise.
        if (fromClassRoom) {
            btnSubmit.setVisibility(View.GONE);
        } else {
            if (fromHighScore) {
                btnSubmit.setVisibility(View.GONE);
            } else {
                if (homeWorkListBean.getIsSubmit() == 0) {
                    btnSubmit.setVisibility(View.VISIBLE);
                } else if (homeWorkListBean.getIsSubmit() == 1 && homeWorkListBean.getIsRevise() == 1 &&
                        homeWorkListBean.getReviseState() == 0 && homeWorkListBean.getCorrectState() == 2) {
                    btnSubmit.setVisibility(View.VISIBLE);
                    btnSubmit.setText("有题待订正，一起去订正吧>>");
                } else {
                    btnSubmit.setVisibility(View.GONE);
                }
            }
        }
        // Runs before the analysis adapters below are created; the detail callbacks only touch the
        // question grid, so this order holds.
        loadDetail();
        // ImmersionBar.titleBar offsets the fl_title view so it sits below the status bar.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.fl_title);
        immersionBar.init();


        // 答案情况
        situationAdapter = new HomeWorkSituationAdapter(new ArrayList<>());
        rvSituation.setAdapter(situationAdapter);

        // 知识点分析
        pointAdapter = new HomeWorkPointAdapter(new ArrayList<>());
        rvPoint.setAdapter(pointAdapter);
        pointAdapter.setOnItemChildClickListener((adapter, view1, position) -> onPointChildClick(adapter, view1, position));

        // 核心素养
        coreAdapter = new HomeWorkCoreAdapter(new ArrayList<>());
        rvCore.setAdapter(coreAdapter);
        coreAdapter.setOnItemChildClickListener((adapter, view1, position) -> onCoreChildClick(adapter, view1, position));


        // The three analysis requests run in parallel with the detail request and with each other;
        // each fills only its own list and empty view.
        loadSituation();
        loadPointAnalysis();
        loadCoreAnalysis();

        // Starts on the answer-detail tab, so that label gets the highlight color and the analysis
        // panels stay hidden until showAnalysis.
        findView(R.id.cl_detail_change).setVisibility(View.VISIBLE);
        tvAnswerDetail.setTextColor(ResourceExtKt.getColor(R.color.myMainColor));

    }

    /**
     * Shows the full knowledge-point name as a toast when the name view of a row is tapped.
     */
    private void onPointChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_ques_name) {
            ToastUtils.show(pointAdapter.getItem(position).getPointName());
        }
    }

    private void onCoreChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_ques_name) {
            ToastUtils.show(coreAdapter.getItem(position).getName());
        }
    }

    /**
     * Fetches per-question answer stats for this student, work and class; RxLife ties the
     * subscription to the host's lifecycle and results arrive on the main thread.
     */
    private void loadSituation() {
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getAnswerStaticUrl());
        builder.addParam("stuId", UserSession.getUserId());
        builder.addParam("workId", homeWorkListBean.getWorkId());
        builder.addParam("classId", homeWorkListBean.getClassId());
        builder.asList(AnswerStaticModel.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.asOnMain(b_3))
                .subscribe(this::onSituationDataLoaded, this::onSituationLoadError);
    }

    private void loadCoreAnalysis() {
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getWorkQualityStatUrl());
        builder.addParam("stuId", UserSession.getUserId());
        builder.addParam("workId", homeWorkListBean.getWorkId());
        builder.addParam("classId", homeWorkListBean.getClassId());
        builder.asList(Analyse.Core.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.asOnMain(b_3))
                .subscribe(this::onCoreDataLoaded, this::onCoreLoadError);
    }

    /**
     * Replaces coreList with the response, toggles the empty view, and shows the toggle only above
     * five rows, for example 6 rows show it and 5 hide it.
     */
    private void onCoreDataLoaded(List list) {
        LogUtils.log("getWorkQualityStat", GsonUtil.toJson(list));
        coreList = list;
        if (coreList.size() > 0) {
            clEmptyCore.setVisibility(View.GONE);
        } else {
            clEmptyCore.setVisibility(View.VISIBLE);
        }
        coreAdapter.setData(coreList);
        if (coreList.size() > 5) {
            tvShowAllCore.setVisibility(View.VISIBLE);
        } else {
            tvShowAllCore.setVisibility(View.GONE);
        }
        tvShowAllCore.setText("查看更多 >");
    }

    /**
     * On failure the empty placeholder is hidden rather than shown, and the error message is
     * toasted.
     */
    private void onCoreLoadError(Throwable throwable) {
        LogUtils.log("getWorkQualityStat", throwable.getLocalizedMessage());
        clEmptyCore.setVisibility(View.GONE);
        ToastUtils.show(throwable.getLocalizedMessage());
    }

    /**
     * Same request shape as loadSituation, against the knowledge-point analysis endpoint, parsed
     * as Analyse.Point rows.
     */
    private void loadPointAnalysis() {
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getKnowledgePointAnalysisUrl());
        builder.addParam("stuId", UserSession.getUserId());
        builder.addParam("workId", homeWorkListBean.getWorkId());
        builder.addParam("classId", homeWorkListBean.getClassId());
        builder.asList(Analyse.Point.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.asOnMain(b_3))
                .subscribe(this::onPointDataLoaded, this::onPointLoadError);
    }

    /**
     * Mirrors onCoreDataLoaded for knowledge points, with the same five-row threshold for the
     * "show more" toggle.
     */
    private void onPointDataLoaded(List list) {
        pointList = list;
        if (pointList.size() > 0) {
            clEmptyPoint.setVisibility(View.GONE);
        } else {
            clEmptyPoint.setVisibility(View.VISIBLE);
        }
        pointAdapter.setData(pointList);
        if (pointList.size() > 5) {
            tvShowAllPoint.setVisibility(View.VISIBLE);
        } else {
            tvShowAllPoint.setVisibility(View.GONE);
        }
        tvShowAllPoint.setText("查看更多 >");
    }

    /**
     * Like onCoreLoadError: placeholder hidden, message logged and toasted.
     */
    private void onPointLoadError(Throwable throwable) {
        clEmptyPoint.setVisibility(View.GONE);
        LogUtils.log("getKnowledgePointAnalysis", throwable.getLocalizedMessage());
        ToastUtils.show(throwable.getLocalizedMessage());
    }

    /**
     * Dispatches by view id; the header listener, the submit button, the tab labels and the
     * toggles all land here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_view_honor) {
            // The honor screen opens only once the detail has loaded and isPublishAnswer is
            // non-zero; before that a toast is shown instead.
            if (homeWorkDetail != null && homeWorkDetail.getWorkInfo().getIsPublishAnswer() != 0) {
                HomeWorkHonorActivity.Companion.start(
                        b_3,
                        homeWorkListBean.getClassId(),
                        homeWorkDetail.getWorkInfo().getWorkId(),
                        homeWorkListBean
                );
                // The analytics code saved depends on the global flag state.
                if (Flags.INSTANCE.isEnabled()) {
                    PointNormal.save("0065");
                } else {
                    PointNormal.save("0069");
                }
            } else {
                ToastUtils.show("未到答案公布时间");
            }

        } else if (v.getId() == R.id.btn_submit) {
            onSubmitClick();
        } else if (v.getId() == R.id.iv_back) {
            b_3.finish();
        } else if (v.getId() == R.id.tv_answer_detail) {
            // 作答详情
            clAllEmpty.setVisibility(View.GONE);
            // Collapses the header scroll area to the dp_0 height so the question grid takes the
            // space.
            setScrollHeight(false);
            quesRecyclerView.setVisibility(View.VISIBLE);
            llSituation.setVisibility(View.GONE);
            llPoint.setVisibility(View.GONE);
            llCore.setVisibility(View.GONE);
            tvAnswerDetail.setTextColor(ResourceExtKt.getColor(R.color.myMainColor));
            tvAnalysisSituation.setTextColor(ResourceExtKt.getColor(R.color.text_black_9));
        } else if (v.getId() == R.id.tv_analysis_situation) {
            // 作答分析
            showAnalysis();
        } else if (v.getId() == R.id.tv_show_all) {
            // 查看更多
            if (situationList.size() == 0) {
                return;
            }
            // Flips the adapter's expanded state, then sets the label from the new state so text
            // and list stay in step.
            situationAdapter.setExpanded(!situationAdapter.isExpanded());
            tvShowAll.setText(situationAdapter.isExpanded() ? "收起更多 >" : "查看更多 >");
        } else if (v.getId() == R.id.tv_show_all_point) {
            // 查看更多
            if (pointList.size() == 0) {
                return;
            }
            pointAdapter.setExpanded(!pointAdapter.isExpanded());
            tvShowAllPoint.setText(pointAdapter.isExpanded() ? "收起更多 >" : "查看更多 >");
        } else if (v.getId() == R.id.tv_show_all_core) {
            // 查看更多
            if (coreList.size() == 0) {
                return;
            }
            coreAdapter.setExpanded(!coreAdapter.isExpanded());
            tvShowAllCore.setText(coreAdapter.isExpanded() ? "收起更多 >" : "查看更多 >");
        }
    }

    /**
     * Switches to the analysis tab; does nothing until homeWorkDetail exists, so a tap before the
     * detail loads leaves the current tab unchanged.
     */
    private void showAnalysis() {

        LogUtils.log("initAnalysis", homeWorkListBean.getHwTypeCode(), isSpecialHwType());
        if (homeWorkDetail == null) {
            return;
        }

        // 作答分析
        quesRecyclerView.setVisibility(View.GONE);
        tvAnalysisSituation.setTextColor(ResourceExtKt.getColor(R.color.myMainColor));
        tvAnswerDetail.setTextColor(ResourceExtKt.getColor(R.color.text_black_9));

        ((TextView) findView(R.id.tv_situation)).setText("小题分析");
        ((TextView) findView(R.id.tv_point)).setText("知识点分析");
        ((TextView) findView(R.id.tv_core)).setText("核心素养分析");

        // With isPublishAnswer 0 no panel is shown; the empty view's text depends on whether
        // correctState is 2, and the header area wraps its content to show it.
        if (homeWorkDetail.getWorkInfo().getIsPublishAnswer() == 0) {
            setScrollHeight(true);
            if (homeWorkDetail.getWorkInfo().getCorrectState() != 2) {
                tvEmpty.setText("作业暂未批改");
            } else {
                tvEmpty.setText("未到答案公布时间");
            }
            clAllEmpty.setVisibility(View.VISIBLE);
            llSituation.setVisibility(View.GONE);
            llPoint.setVisibility(View.GONE);
            llCore.setVisibility(View.GONE);
        } else {
            clAllEmpty.setVisibility(View.GONE);
            setScrollHeight(false);
            // Type codes 104, 112 and 110 show all three panels; every other type hides the core
            // panel.
            if (isSpecialHwType()) {
                llSituation.setVisibility(View.VISIBLE);
                llPoint.setVisibility(View.VISIBLE);
                llCore.setVisibility(View.VISIBLE);
            } else {
                llSituation.setVisibility(View.VISIBLE);
                llPoint.setVisibility(View.VISIBLE);
                llCore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * true lets the header scroll area wrap its content for the empty message; false pins its
     * height to the dp_0 dimension; width is match-parent either way.
     */
    private void setScrollHeight(Boolean tag) {
        ViewGroup.LayoutParams layoutParams = nsHeader.getLayoutParams();
        if (tag) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            nsHeader.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = ResourceExtKt.getDimenPixelSize(R.dimen.dp_0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            nsHeader.setLayoutParams(layoutParams);
        }
    }

    /**
     * Flattens the answer stats into situationList, numbering each row for display.
     */
    private void onSituationDataLoaded(List list) {
        //答案情况
        if (list.size() > 0) {
            clEmpty.setVisibility(View.GONE);
        } else {
            clEmpty.setVisibility(View.VISIBLE);
        }

        // Example: two rows where the first has two small items and the second has none give sort
        // indexes "1-1", "1-2" and "2".
        for (int i = 0; i < list.size(); i++) {
            if (((AnswerStaticModel) list.get(i)).getSlist().size() > 0) {
                for (int j = 0; j < ((AnswerStaticModel) list.get(i)).getSlist().size(); j++) {
                    String sort = (i + 1) + "-" + (j + 1);
                    ((AnswerStaticModel) list.get(i)).getSlist().get(j).setSortIndex(sort);
                    situationList.add(((AnswerStaticModel) list.get(i)).getSlist().get(j));
                }
            } else {
                ((AnswerStaticModel) list.get(i)).setSortIndex((i + 1) + "");
                situationList.add(((AnswerStaticModel) list.get(i)));
            }
        }

        situationAdapter.setData(situationList);

        // Same five-row threshold as the point and core lists decides whether the toggle appears.
        if (situationList.size() > 5) {
            tvShowAll.setVisibility(View.VISIBLE);
        } else {
            tvShowAll.setVisibility(View.GONE);
        }
        tvShowAll.setText("查看更多 >");
    }

    /**
     * Hides the empty placeholder on failure and toasts the message; situationList is left as it
     * was.
     */
    private void onSituationLoadError(Throwable throwable) {
        clEmpty.setVisibility(View.GONE);
        ToastUtils.show(throwable.getLocalizedMessage());
    }

    /**
     * True only for firstType 4; bindScore passes it to the title view and initTitle hides the
     * honor view with it.
     */
    private boolean isFirstTypeFour() {
        return homeWorkListBean != null && 4 == homeWorkListBean.getFirstType();
    }

    /**
     * Fills the title view once the score arrives; reads homeWorkDetail's work info, which is
     * loaded before setupQuesList starts the score request.
     */
    private void bindScore() {
        if (scoreBean == null) {
            return;
        }
        LogUtils.log("mScoreBean", scoreBean.getOverSubmit());
        titleView.setData(scoreBean, homeWorkDetail.getWorkInfo(), isFirstTypeFour(), homeWorkListBean.getWorkTitle());
        if (homeWorkDetail != null) {

            showSubmitTime(homeWorkDetail.getWorkInfo().getSubmitTimeStamp());
        }
    }

    /**
     * Formats the submit time in the device time zone from a millisecond timestamp and appends the
     * scoreBean percentage on a second line.
     */
    private void showSubmitTime(Long l) {
        TextView tv_work_details_time = findView(R.id.tv_work_details_time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l);
        // Calendar.MONTH is zero-based, hence the +1; the day comes from Calendar.DATE unpadded.
        String yue = (calendar.get(Calendar.MONTH) + 1) + "";
        String ri = calendar.get(Calendar.DATE) + "";
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Month and day are inserted first, leaving %02d:%02d for the second format call; e.g.
        // hour 9, minute 7 gives "09:07".
        String txt = String.format(Locale.CHINA, "%s", yue) + "月" + String.format(Locale.CHINA, "%s", ri) + "日 " + "%02d:%02d 提交";
        String txt_time = String.format(Locale.CHINA, txt, hour, minute);
        // Reads scoreBean, so callers invoke this only after it is set, as bindScore and
        // onDetailLoaded both check.
        String tvTime = txt_time + "\n超过年级" + scoreBean.getOverSubmit() + "%的同学";
        if (tv_work_details_time != null) {
            tv_work_details_time.setText(tvTime);
        }
    }

    /**
     * Toasts the error and, unless opened from high score, falls back to the HomeworkCache model
     * for this shwId so the grid can still be built.
     */
    private void onDetailLoadError(Throwable throwable) {
        ToastUtils.show(throwable.getLocalizedMessage());
        if (noDataTipView != null) {
            noDataTipView.setLoadFailText("加载失败，请点击重新加载");
        }
        if (!fromHighScore) {
            HomeWorkDetailModel homeWorkDetailModel = HomeworkCache.getDoHomeworkModel(homeWorkListBean.getShwId());
            if (homeWorkDetailModel != null) {
                homeWorkDetail = homeWorkDetailModel;
            }
            // Runs even when the cache lookup failed; buildQuesItems then only clears quesItems
            // and setupQuesList returns at its null check.
            buildQuesItems(true);
            setupQuesList();
        }
    }

    /**
     * Stores the network detail and rebuilds the grid; buildQuesItems(true) keeps at most one
     * small question per subjective big question.
     */
    private void onDetailLoaded(HomeWorkDetailModel detailModel) {
        homeWorkDetail = detailModel;
        if (!fromHighScore) {
            // Except in high-score mode, copies the list bean's submit flag into the work info
            // that the grid adapter receives.
            homeWorkDetail.getWorkInfo().setIsSubmit(homeWorkListBean.getIsSubmit());
        }
        buildQuesItems(true);
        setupQuesList();
        if (noDataTipView != null) {
            noDataTipView.setLoadFailText("数据错误，请点击重新加载");
        }
        // scoreBean is set only after a score request started from setupQuesList returns, so this
        // matters when the detail is reloaded after a score arrived.
        if (scoreBean != null) {
            showSubmitTime(homeWorkDetail.getWorkInfo().getSubmitTimeStamp());
        }
        // Replaces the title chosen in initViews with the subject name from the detail.
        headerView.setTitle(homeWorkDetail.getWorkInfo().getSubjectName());
    }

    private void onRetryClick(View v) {
        loadDetail();
    }

    /**
     * Requests the student's work stats by shwId, taken from the high-score entity in that mode
     * and otherwise from the list bean.
     */
    private void loadScore() {
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getStuWorkStatsUrl());
        builder.addParam("shwId", fromHighScore ? highScoreEntity.getShwId() : homeWorkListBean.getShwId());
        builder.asResponse(StuHwScoreResponse.ScoreBean.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.asOnMain(b_3))
                .subscribe(this::onScoreLoaded, throwable -> ToastUtils.show(throwable.getLocalizedMessage()));
    }

    /**
     * Hides the retry view, then takes the cached model in the revise-state combination;
     * otherwise, or if the cache is empty, it requests the detail from the network.
     */
    private void loadDetail() {
        if (noDataTipView != null) {
            noDataTipView.setVisibility(View.GONE);
        }
        // a submitted homework awaiting revision is read from the local cache first
        if (!fromHighScore) {
            if (homeWorkListBean.getIsSubmit() == 1 && homeWorkListBean.getIsRevise() == 1 &&
                    homeWorkListBean.getReviseState() == 0 && homeWorkListBean.getCorrectState() == 2) {
                HomeWorkDetailModel homeWorkDetailModel = HomeworkCache.getDoHomeworkModel(homeWorkListBean.getShwId());
                if (homeWorkDetailModel != null) {
                    homeWorkDetail = homeWorkDetailModel;
                    // Passes false so the cached small-question lists are kept whole rather than
                    // trimmed to their first entry.
                    buildQuesItems(false);
                    setupQuesList();
                    return;
                }
            }
        }
        // firstType 2 selects the autonomy report endpoint; every other value uses the
        // question-bank homework endpoint.
        RxHttpBuilder builder = RxHttpBuilder.get(homeWorkListBean.getFirstType() == 2 ?
                ApiUrls.getAutonomyWorkReportUrl() : ApiUrls.getDoHomeworkTkUrl());
        builder.addParam("shwId", fromHighScore ? highScoreEntity.getShwId() : homeWorkListBean.getShwId());
        builder.addParam("queryType", "2");
        builder.asResponse(HomeWorkDetailModel.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.asOnMain(b_3))
                .subscribe(
                        this::onDetailLoaded,
                        this::onDetailLoadError,
                        () -> {
                            // The completion action runs only after a successful stream, not after
                            // an error, and shows the retry view if no detail was stored.
                            if (noDataTipView != null) {
                                noDataTipView.setVisibility(homeWorkDetail == null ? View.VISIBLE : View.GONE);
                            }
                        }
                );
    }

    /**
     * Stores the score and renders it through bindScore.
     */
    private void onScoreLoaded(StuHwScoreResponse.ScoreBean data) {
        scoreBean = data;
        bindScore();
    }

    /**
     * Shows the title view and starts the score request; the honor view is hidden for high-score,
     * class-room and firstType 4 cases.
     */
    private void initTitle() {
        titleView = findView(R.id.mTitleView);
        titleView.setVisibility(View.VISIBLE);
        View tv_view_honor = titleView.findViewById(R.id.tv_view_honor);
        tv_view_honor.setOnClickListener(this);
        tv_view_honor.setVisibility((fromHighScore || fromClassRoom || isFirstTypeFour()) ? View.GONE : View.VISIBLE);
        loadScore();
    }

    private Boolean isSpecialHwType() {
        if ("104".equals(homeWorkListBean.getHwTypeCode()) || "112".equals(homeWorkListBean.getHwTypeCode()) ||
                "110".equals(homeWorkListBean.getHwTypeCode())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the question grid from quesItems; needs homeWorkDetail, and each call installs a new
     * layout manager, decoration, adapter and title request.
     */
    private void setupQuesList() {
        if (homeWorkDetail == null) {
            return;
        }
        // Six spans per row; the adapter presumably sizes header items to the full width, which
        // this code does not show.
        quesRecyclerView.setLayoutManager(new GridLayoutManager(b_3, 6));
        quesRecyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(0f, 0f, 0f, 0f));
        // The last argument is true in high-score mode, otherwise true only when isSubmit is 1,
        // and false if the list bean is missing.
        quesAdapter = new TikuHomeWorkAdapter(b_3, quesItems, homeWorkDetail.getWorkInfo(), fromHighScore ? true :
                (homeWorkListBean == null ? false : homeWorkListBean.getIsSubmit() == 1));
        quesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are ignored; a small question opens its report at the big and small
                // indexes written by buildQuesItems.
                TikuHomeWorkQuesItemModel item = quesItems.get(position);
                if (!item.isHeader) {
                    HomeWorkSmallQuesBean smallQuesBean = (HomeWorkSmallQuesBean) item.t;
                    TikuHomeWorkQuesReportActivity.startWithQuestion(b_3, homeWorkListBean, homeWorkDetail, smallQuesBean
                            .getBigIndex(), smallQuesBean.getSmallIndex(), fromHighScore, fromHighScore ? highScoreEntity.getDisplayName() : homeWorkListBean.getWorkTitle());
                }

            }
        });

        // Adds the inflated remind view above the grid; createRemindView also keeps it in
        // remindView.
        quesAdapter.addHeaderView(createRemindView());

        quesRecyclerView.setAdapter(quesAdapter);
        initTitle();
        // In the revise-state combination the button text is replaced with the count of questions
        // still to revise.
        if (!fromHighScore && homeWorkListBean.getIsRevise() == 1 && homeWorkListBean.getReviseState() == 0 && homeWorkListBean.getCorrectState() == 2) {
            int unDo = SubmitHomeWorkHelper.getReviseUnDoCount(homeWorkDetail);
            btnSubmit.setText("共有" + unDo + "题待订正，一起去订正吧>>");
        }
    }

    /**
     * Inflates against quesRecyclerView for layout params without attaching it, since the adapter
     * adds it as a header.
     */
    private View createRemindView() {
        remindView = LayoutInflater.from(requireContext()).inflate(
                R.layout.item_home_work_report_details_remind,
                quesRecyclerView,
                false
        );
        return remindView;
    }

    /**
     * Rebuilds quesItems from homeWorkDetail: one header per big question, then its small
     * questions tagged with big, small and running indexes.
     */
    private void buildQuesItems(boolean first) {
        quesItems.clear();
        if (homeWorkDetail != null) {
            // Copies the list bean's type code into the work info before the adapter and report
            // screens read it.
            homeWorkDetail.getWorkInfo().setHwTypeCode(homeWorkListBean.getHwTypeCode());
            int bIndex = 0;
            int index = 0;
            for (HomeWorkBigQuesBean bigQuesBean : homeWorkDetail.getBigQuesList()) {
                bigQuesBean.setIndex(bIndex);

                // The big question is both section and data of its header row, with its own type
                // id.
                quesItems.add(new TikuHomeWorkQuesItemModel(bigQuesBean, bigQuesBean, true, bigQuesBean.getTypeId()));

                // When first is true, a subjective big question with a question id keeps only its
                // first small question, or none if its list is empty.
                if (!bigQuesBean.isObjQues() && !TextUtils.isEmpty(bigQuesBean.getQuestionId())) {
                    if (first) {
                        List<HomeWorkSmallQuesBean> quesList = new ArrayList<>();
                        if (bigQuesBean.getSmallQuesList() != null && bigQuesBean.getSmallQuesList().size() > 0) {
                            quesList.add(bigQuesBean.getSmallQuesList().get(0));
                        }
                        bigQuesBean.setSmallQuesList(quesList);
                    }
                }

                int sIndex = 0;
                // Small indexes restart at 0 per big question, while index runs across the whole
                // work.
                for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                    smallQuesBean.setBigIndex(bIndex);
                    smallQuesBean.setSmallIndex(sIndex);
                    smallQuesBean.setIndex(index);
                    quesItems.add(new TikuHomeWorkQuesItemModel(bigQuesBean, smallQuesBean, false, smallQuesBean
                            .getTypeId()));
                    ++sIndex;
                    // Objective or id-less big questions advance index for each small question;
                    // the other kind advances it once after the loop, so its small questions share
                    // one index.
                    if (bigQuesBean.isObjQues() || TextUtils.isEmpty(bigQuesBean.getQuestionId())) {
                        index++;
                    }
                }
                // Example: an objective big question with two smalls gets indexes 0 and 1; a
                // following subjective one with a question id gets 2 for all its smalls, then
                // index becomes 3.
                if (!bigQuesBean.isObjQues() && !TextUtils.isEmpty(bigQuesBean.getQuestionId())) {
                    index++;
                }
                ++bIndex;
            }
        }
    }

    /**
     * In the revise-state combination the button either opens revision or confirms submission; in
     * any other state it finishes the host screen.
     */
    private void onSubmitClick() {
        if (homeWorkListBean.getIsRevise() == 1 && homeWorkListBean.getReviseState() == 0
                && homeWorkListBean.getCorrectState() == 2) {
            // Any unrevised question sends the student to the revise flow instead of submitting.
            int unDo = SubmitHomeWorkHelper.getReviseUnDoCount(homeWorkDetail);
            if (unDo > 0) {
                TikuHomeWorkQuesReportActivity.startRevise(b_3, homeWorkListBean, homeWorkDetail, true);
            } else {
                // The confirm action saves the current model to HomeworkCache and starts the
                // submit with the application context; cancel does nothing.
                PopupDialogs.showTwoButtonDialog(
                        getContext(),
                        "提交后不可修改，确定提交吗？",
                        "日改一错，日进一步~",
                        "确定",
                        "取消",
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                HomeworkCache.saveDoHomeworkModel(homeWorkDetail);
                                SubmitHomeWorkHelper.startSubmit(
                                        AppContextHolder.getContext(),
                                        homeWorkDetail.getWorkInfo().getShwId(),
                                        homeWorkListBean,
                                        false
                                );
                                return null;
                            }
                        },
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return null;
                            }
                        }
                );

            }
        } else {
            b_3.finish();
        }
    }

    /**
     * Requires homeWorkListBean; in the revise-state combination it reloads the cached model each
     * time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // High-score views never take this path, since they never edit revisions.
        if (homeWorkListBean.getIsRevise() == 1 && homeWorkListBean.getReviseState() == 0 && homeWorkListBean.getCorrectState() == 2 && !fromHighScore) {
            HomeWorkDetailModel homeWorkDetailModel = HomeworkCache.getDoHomeworkModel(homeWorkListBean.getShwId());
            if (homeWorkDetailModel != null) {
                homeWorkDetail = homeWorkDetailModel;
                buildQuesItems(false);
                // buildQuesItems refills the same quesItems list given to the adapter, so the
                // adapter is asked to redraw it; null until setupQuesList has run.
                if (quesAdapter != null) {
                    quesAdapter.notifyDataSetChanged();
                }
            }
            // Counts against the current homeWorkDetail even when no cached model was found, and
            // shows a plain submit label once the count reaches zero.
            int unDo = SubmitHomeWorkHelper.getReviseUnDoCount(homeWorkDetail);
            if (unDo == 0) {
                btnSubmit.setText("提交订正");
            } else {
                btnSubmit.setText("共有" + unDo + "题待订正，一起去订正吧>>");
            }
        }
    }
}
