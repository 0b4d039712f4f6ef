/*
 * Shows a student's paged assignment or exam list in a swipe-to-refresh RecyclerView and routes
 * taps to answering, report or peer-correction screens. onRefresh and onLoadMoreRequested choose a
 * loader by homeWorkState. State "3" first fetches school years, then pages the history endpoint
 * filtered by the year and completion status picked from header popups. Other states page the
 * regular list endpoint and fall back to a local cache on failure. Both loaders feed appendItems,
 * which merges submit state from the local database and, for state "1", registers unsubmitted rows
 * with AutoSubmitHelper; SubmitResult events patch matching rows in place.
 */
package com.brasavia.homework.stuhomeworklist.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.config.Flags;
import app.user.session.UserSession;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.view.pop.PopBean;
import com.brasavia.homework.R;
import com.brasavia.homework.common.view.HomeWorkLoadMoreView;
import com.brasavia.homework.common.view.NoDataTipView;
import app.screen.orientation.HomeworkCache;
import app.screen.orientation.ScreenOrientation;
import app.config.flags.ApiUrls;
import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.dohomework.helper.AutoSubmitHelper;
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitResultResponse;
import com.brasavia.homework.dohomework.submit.SubmitResult;
import com.brasavia.homework.dotikuhomework.DoTikuHomeWorkQuesActivity;
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkRecyclerViewAdapter;
import com.brasavia.homework.stuhomeworklist.db.HomeWorkListDateBase;
import com.brasavia.homework.stuhomeworklist.model.CheckPassResponse;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListResponse;
import com.brasavia.homework.stuhomeworklist.model.SchoolYearModel;
import com.brasavia.homework.stuhomeworklist.ui.StuHomeWorkListItemSpaces;
import com.brasavia.homework.stuhomeworklist.view.TagView;
import com.brasavia.homework.stuhomeworklist.view.tagSelectPopup.TagSelectPopupView;
import com.brasavia.lib_mutral_correct.MutualCorrectMainActivity;
import com.brasavia.lib_mutral_correct.list.response.StuHwInfoResponse;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.AppInfoUtils;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ThrottleUtils;
import com.drabelia.mkbase.utils.TimeUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.rxjava.rxlife.RxLife;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

//作业列表
public class StuHomeWorkListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    
    /**
     * Read from the "HomeWorkState" argument. "3" shows the filter header and uses the history
     * endpoint. "1" installs the auto-submit listener and caches unsubmitted rows in
     * AutoSubmitHelper. Other values use the plain list path without auto-submit.
     */
    private String homeWorkState = "1";
    
    
    /**
     * Sent as firstType "1" or "0" on both endpoints, and part of the HomeworkCache key alongside
     * homeWorkState.
     */
    private boolean examination = false;
    
    private SwipeRefreshLayout swipeRefreshLayout;
    private NoDataTipView noDataTipView;
    private RecyclerView recyclerView;
    private StuHomeWorkRecyclerViewAdapter adapter;
    
    private List<HomeWorkListBean> homeWorkList;
    /**
     * Advanced to page + 1 only when a full page of 10 rows arrives; load-more requests this page,
     * while a refresh always asks for page 1.
     */
    private int nextPage = 1;
    /**
     * Reread from the arguments bundle at the start of every list load, so setSubjectId takes
     * effect on the next refresh.
     */
    private String subjectId = "";
    
    private LinearLayout headerLayout;
    private TagView completeTagView, yearTagView;
    private TagSelectPopupView completePopup, yearPopup;
    /**
     * Position in the status popup; loadExamList maps 1 and 2 to the same type value and anything
     * else to 0.
     */
    private int completeFilterIndex = 0;
    /**
     * Index into schoolYears for the year popup; it stays 0 until a year is picked, matching the
     * default of the first year.
     */
    private int yearFilterIndex = 0;
    private List<SchoolYearModel> schoolYears;
    /**
     * Stays false until a non-empty year list arrives, so each refresh in state "3" retries the
     * year request before loading exams.
     */
    private Boolean schoolYearLoaded = false;
    /**
     * Date range sent to the history endpoint; taken from the first school year on load, then from
     * the year chosen in the popup.
     */
    private String startTime, endTime;
    
    
    /**
     * Kept so loadSchoolYears can skip a second request while one is still running.
     */
    private Disposable schoolYearDisposable;
    /**
     * Kept so a refresh can cancel an exam load in flight and a load-more can wait for it.
     */
    private Disposable listDisposable;
    
    /**
     * Cleared by an item tap so that returning from the opened screen skips one automatic refresh
     * in onResume.
     */
    private boolean autoRefreshEnabled = true;
    
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_stu_home_work_list;
    }
    
    @Override
    protected void initViews() {
        if (getArguments() != null && getArguments().get("HomeWorkState") != null) {
            homeWorkState = getArguments().getString("HomeWorkState");
        }
        if (getArguments() != null && getArguments().get("isExamination") != null) {
            examination = getArguments().getBoolean("isExamination");
        }
        
        noDataTipView = (NoDataTipView) findView(R.id.noDataTipView);
        recyclerView = (RecyclerView) findView(R.id.homeWorkRecyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.mSwipeRefreshLayout);
        headerLayout = (LinearLayout) findView(R.id.cl_header);
        completeTagView = (TagView) findView(R.id.ll_complete);
        yearTagView = (TagView) findView(R.id.ll_year);
        
        swipeRefreshLayout.setColorSchemeResources(R.color.myMainColor, R.color.colorPrimaryDark);
        
        homeWorkList = new ArrayList<>();
        
        // Only state "3" gets the year and status header; the empty view's retry also differs,
        // reloading school years there and the plain list elsewhere.
        if (homeWorkState.equals("3")) {
            headerLayout.setVisibility(View.VISIBLE);
            noDataTipView.setTipImage(completeFilterIndex == 0 ? R.mipmap.icon_nodata : R.mipmap.icon_nodatum);
            noDataTipView.setOnNoDataClickListener(this::onSchoolYearEmptyClick);
        } else {
            headerLayout.setVisibility(View.GONE);
            noDataTipView.setTipImage(homeWorkState.equals("1") ? R.mipmap.icon_nodata : R.mipmap.icon_nodatum);
            noDataTipView.setOnNoDataClickListener(this::onListEmptyClick);
        }
        
        
        swipeRefreshLayout.setOnRefreshListener(this);
        // A one-column grid lays rows out as a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.addItemDecoration(new StuHomeWorkListItemSpaces(ResourceExtKt.getDimenPixelSize(R.dimen.dp_5)));
        
        adapter = new StuHomeWorkRecyclerViewAdapter(getContext(), homeWorkList);
        // Load-more stays disabled until the first request completes; the loaders' completion
        // actions enable it.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEnableLoadMore(false);
        adapter.setPreLoadNumber(2);
        adapter.setLoadMoreView(new HomeWorkLoadMoreView());
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick2(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        recyclerView.setAdapter(adapter);
        
        // Registers for SubmitResult events handled on the main thread; onDestroy unregisters.
        EventBus.getDefault().register(this);


        // Countdown callbacks matter only for the list that holds unsubmitted, timed work, so the
        // listener is installed for state "1" alone.
        if (homeWorkState.equals("1")) {
            AutoSubmitHelper.getInstance().setListener(new AutoSubmitHelper.HomeWorkManagerListener() {
                
                // Called after a deadline passes, with the current server record. Example: the
                // server end time is 30 s after serverTime, so remainingTime is 30. Because that
                // is over 10, the deadline was extended: the row gets the new end time and is
                // cached again for countdown. Otherwise the row's state text is switched to its
                // closed or make-up label.
                private void onStuHwInfoLoaded(HomeWorkListBean bean, int pos, StuHwInfoResponse response) {
                    if (response.getResponsetime() != 0) {
                        AutoSubmitHelper.getInstance().serverTime = response.getResponsetime();
                    }
                    long endTimeStamp = TimeUtils.string2Millis(response.getData().getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                    // serverTime and the end stamp are both in milliseconds; dividing by 1000
                    // gives seconds.
                    long remainingTime = (endTimeStamp - AutoSubmitHelper.getInstance().serverTime) / 1000;
                    //截止时间已延后，更新倒计时
                    if (remainingTime > 10) {
                        bean.setEndTime(response.getData().getEnd_time());
                        bean.setEndTimeString(null);
                        bean.setEndTimeStamp(endTimeStamp);
                        bean.setRemainingTime(remainingTime);
                        AutoSubmitHelper.getInstance().cacheBean(bean);
                        // getViewByPosition gives null when the row is off screen; the bean still
                        // holds the new deadline for its next bind.
                        TextView stopTimeTxt = (TextView) adapter.getViewByPosition(recyclerView, pos, R.id.stop_time_txt);
                        if (stopTimeTxt != null) {
                            stopTimeTxt.setText(bean.getEndTimeString());
                        }
                    } else {
                        updateStateText(bean, pos);
                    }
                }
                
                private void onStuHwInfoError(HomeWorkListBean bean, int pos, Throwable e) {
                    ToastUtils.showLong(e.getLocalizedMessage());
                    updateStateText(bean, pos);
                }
                
                @Override
                public void onTimeUp(String homeWorkId, int pos) {
                    // Positions come from the helper and can be stale after the list was reloaded
                    // or shortened, so out-of-range ones are dropped.
                    if(adapter.getItemCount() <= pos)return;
                    final HomeWorkListBean bean = adapter.getItem(pos);
                    // The id check guards against a shifted position pointing at a different
                    // assignment; submitted rows and a detached fragment are ignored.
                    if (bean != null && bean.getIsSubmit() != 1 && TextUtils.equals(bean.getShwId(), homeWorkId)
                            && getContext() != null) {
                        RxHttpBuilder builder = RxHttpBuilder.get(com.brasavia.lib_mutral_correct.api.ApiUrls.getStuHwInfoUrl());
                        builder.addParam("shwId", bean.getShwId());
                        builder.asClass(StuHwInfoResponse.class)
                                .flatMap(new Function<StuHwInfoResponse, ObservableSource<StuHwInfoResponse>>() {
                                    @Override
                                    public ObservableSource<StuHwInfoResponse> apply(StuHwInfoResponse response) {
                                        // Turns a non-1 response code into an error so
                                        // onStuHwInfoError shows the server message and still
                                        // updates the state text.
                                        if (response.getCode() != 1) {
                                            return Observable.error(new Exception(response.getMsg()));
                                        }
                                        return Observable.just(response);
                                    }
                                })
                                .as(RxLife.as(mActivity))
                                .subscribe(response -> onStuHwInfoLoaded(bean, pos, response), e -> onStuHwInfoError(bean, pos, e));
                    }
                }
                
                @Override
                public void onTitleUpdate(String submitState, String homeWorkId, int pos) {
                    // Same stale-position guard as onTimeUp; submitted rows and off-screen rows
                    // get no auto-submit label.
                    if(adapter.getItemCount() <= pos)return;
                    HomeWorkListBean bean = adapter.getItem(pos);
                    if (bean == null || (bean.getIsSubmit() == 1)) {
                        return;
                    }
                    TextView autoSubmitTxt = (TextView) adapter.getViewByPosition(recyclerView, pos, R.id.tv_autosubmit);
                    if (autoSubmitTxt == null) {
                        return;
                    }
                    if(TextUtils.equals(bean.getShwId(),homeWorkId)){
                        autoSubmitTxt.setText(submitState);
                        // An empty state string hides the label instead of leaving a blank view.
                        autoSubmitTxt.setVisibility(TextUtils.isEmpty(submitState) ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }
        // The popup is built on first tap; later taps reuse it. The arrow is rotated to 180 while
        // open and reset to 0 by the popup's dismiss listener.
        completeTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completePopup != null) {
                    completePopup.showPopupWindow(completeTagView);
                    completeTagView.setTagImgRotation(180);
                } else {
                    showCompletePopup(true);
                }
            }
        });
        // showYearPopup returns without building anything while school years are not loaded, so
        // taps before then have no effect.
        yearTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yearPopup != null) {
                    yearPopup.showPopupWindow(yearTagView);
                    yearTagView.setTagImgRotation(180);
                } else {
                    showYearPopup(true);
                }
            }
        });
    }

    /**
     * Public entry for callers that want the same reload as a swipe.
     */
    public void refreshData(){
        onRefresh();
    }

    /**
     * Replaces the arguments bundle with one holding only subjectId, which each list load reads
     * back.
     */
    public void setSubjectId(String subjectId) {
        Bundle data = new Bundle();
        data.putString("subjectId", subjectId);
        setArguments(data);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    
    /**
     * Load-more goes to the same loader as refresh, with isRefresh false so it uses nextPage.
     */
    @Override
    public void onLoadMoreRequested() {
        if (homeWorkState.equals("3")) {
            loadExamList(false);
        } else {
            loadHomeWorkList(false);
        }
    }
    
    /**
     * Hides the empty view before loading; the completion actions show it again if the list is
     * still empty.
     */
    @Override
    public void onRefresh() {
        if (noDataTipView != null) {
            noDataTipView.setVisibility(View.GONE);
        }
        
        if (homeWorkState.equals("3")) {
            // The year request triggers loadExamList(true) itself once years arrive, so the exam
            // list is not loaded here in that case.
            if (!schoolYearLoaded) {
                loadSchoolYears();
            } else {
                loadExamList(true);
            }
        } else {
            loadHomeWorkList(true);
        }
    }
    
    
    /**
     * Rebinds all rows so state changed while away is redrawn, then refreshes unless an item tap
     * cleared the flag. The flag is restored after the check, so only one resume is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshIfEnabled();
        autoRefreshEnabled = true;
    }


    
    /**
     * result.message carries the assignment id. resultCode is stored as the row's submit state,
     * and code 2 also updates submission fields. Example: status 1 sets isSubmit to 0, any other
     * status sets it to 1. Rows with objOrSub 1 then get correctState 2 and the score and level
     * from the result. Every matching row is updated, and the cache is rewritten for any non-zero
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeSubmitHomeWorkEvent(SubmitResult result) {
        // Counted for every row, matched or not, so the index passed to notifyItemChanged matches
        // the row's place in homeWorkList.
        int position = 0;
        for (HomeWorkListBean bean : homeWorkList) {
            if (bean.getShwId().equals(result.message)) {
                bean.setSubmitState(result.resultCode);
                bean.setSubmitType(result.status);
                if (result.resultCode == 2) {
                    // A revision row whose reviseState was 0 only moves to reviseState 1; its
                    // isSubmit and scores are left alone.
                    if (bean.getIsRevise() == 1 && bean.getReviseState() == 0) {//订改已点击过更正
                        bean.setReviseState(1);
                    } else {
                        bean.setIsSubmit(result.status == 1 ? 0 : 1);
                        if (bean.getObjOrSub() == 1) {
                            bean.setCorrectState(2);
                            HomeWorkSubmitResultResponse.HomeWorkSubmitResult submitResult = result.result;
                            if(submitResult != null){
                                bean.setTotalScore(Float.parseFloat(submitResult.getStuScore()));
                                bean.setTotalLevel(result.result.getStuScoreLeave());
                            }
                        }
                    }
                }
                adapter.notifyItemChanged(position);
            }
            position++;
        }
        if (result.resultCode != 0) {
            HomeworkCache.saveStudentHomeworkList(homeWorkState, examination ? "1" : "0", homeWorkList);
        }
    }
    
    @SuppressLint("CheckResult")
    public void loadHomeWorkList(boolean isRefresh) {
        // Views are created in initViews; a call before that only stops a running spinner.
        if (adapter == null || swipeRefreshLayout == null) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // Without user info no request is sent; the spinner stops and the empty view shows only if
        // no rows are already listed.
        if (UserInfoHelper.getUserInfo(getContext()) == null) {
            ToastUtils.showLong("用户信息缺失，请更新登陆模块到最新版本后重新登陆");
            swipeRefreshLayout.setRefreshing(false);
            if (noDataTipView != null) {
                noDataTipView.setVisibility(homeWorkList.size() > 0 ? View.GONE : View.VISIBLE);
            }
            return;
        }
        // A refresh asks for page 1, which makes onPageLoaded clear the list before appending.
        int page = 1;
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            page = nextPage;
        }
        Bundle data = getArguments();
        if (data != null) {
            subjectId = data.getString("subjectId");
        }
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getStuWorkListUrl());
        builder.addParam("type", homeWorkState);
        builder.addParam("page", String.valueOf(page));
        builder.addParam("userId", UserInfoHelper.getUserInfo(getContext()) != null ? UserInfoHelper.getUserInfo(getContext()).getData().getId() : "");
        // The page size of 10 matches the items.size() < 10 check that detects the last page.
        builder.addParam("limit", String.valueOf(10));
        builder.addParam("hwType", "-1");
        builder.addParam("firstType", examination ? "1" : "0");
        builder.addParam("subjectId", !TextUtils.isEmpty(subjectId) ? subjectId : "");
        // page is reassigned above, so a final copy is captured for the lambda.
        int finalPage = page;
        // A non-1 code becomes an error for onPageLoadError. A non-zero response time updates the
        // server clock used by countdowns and deadline checks.
        builder.asClass(HomeWorkListResponse.class).flatMap(response -> {
                    if (response.code != 1) {
                        return Observable.error(new Throwable(response.msg));
                    }
                    if(response.responsetime != 0){
                        AutoSubmitHelper.getInstance().serverTime = response.responsetime;
                    }
                    return Observable.just(response.getData().getRows());
                }).subscribe(items -> onPageLoaded(finalPage, items), e -> onPageLoadError(e),
                new Action() {
                    @Override
                    public void run() {
                        adapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        if (noDataTipView != null) {
                            noDataTipView.setVisibility(homeWorkList.size() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
    }
    

    @SuppressLint("CheckResult")
    private void loadExamList(boolean isRefresh) {
        // A refresh (a year or state picked, the tab shown again) replaces a load still in flight,
        // whose answer would otherwise land last and show the old filter's rows; load-more waits.
        if (isRefresh && listDisposable != null) listDisposable.dispose();
        if (listDisposable != null && !listDisposable.isDisposed()) return;
        if (adapter == null || swipeRefreshLayout == null) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        if (UserInfoHelper.getUserInfo(getContext()) == null) {
            ToastUtils.showLong("用户信息缺失，请更新登陆模块到最新版本后重新登陆");
            swipeRefreshLayout.setRefreshing(false);
            if (noDataTipView != null) {
                noDataTipView.setVisibility(homeWorkList.size() > 0 ? View.GONE : View.VISIBLE);
            }
            return;
        }
        int page = 1;
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            page = nextPage;
        }
        
        Bundle data = getArguments();
        if (data != null) {
            subjectId = data.getString("subjectId");
        }
        
        // Index 0, or any index other than 1 and 2, sends type 0.
        int type = 0;
        switch (completeFilterIndex) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
        }
        
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getHistoryHomeWorkListUrl());
        builder.addParam("userId", UserInfoHelper.getUserInfo(getContext()) != null ? UserInfoHelper.getUserInfo(getContext()).getData().getId() : "");
        builder.addParam("startTime", startTime);
        builder.addParam("endTime", endTime);
        builder.addParam("type", type);
        builder.addParam("subjectId", !TextUtils.isEmpty(subjectId) ? subjectId : "");
        builder.addParam("firstType", examination ? "1" : "0");
        builder.addParam("page", String.valueOf(page));
        builder.addParam("limit", String.valueOf(10));
        int finalPage = page;
        // Stored so a later refresh can dispose it and a load-more can see it still running.
        listDisposable = builder.asClass(HomeWorkListResponse.class)
                .flatMap(response -> {
                    if (response.code != 1) {
                        return Observable.error(new Throwable(response.msg));
                    }
                    return Observable.just(response.getData().getRows());
                })
                .subscribe(items -> onExamPageLoaded(finalPage, items), e -> showLoadError(e),
                        new Action() {
                            @Override
                            public void run() {
                                adapter.setEnableLoadMore(true);
                                swipeRefreshLayout.setRefreshing(false);
                                if (noDataTipView != null) {
                                    noDataTipView.setVisibility(homeWorkList.size() > 0 ? View.GONE : View.VISIBLE);
                                }
                            }
                        });
    }
    
    
    @SuppressLint("CheckResult")
    private void loadSchoolYears() {
        
        // A second call while the year request runs is ignored, so repeated empty-view taps send
        // one request.
        if (schoolYearDisposable != null && !schoolYearDisposable.isDisposed()) return;
        
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getSchoolYearListUrl());
        builder.addParam("phase", UserSession.getPhase());
        // Requests on an io thread and delivers on the main thread, since the results update
        // views.
        schoolYearDisposable = builder.asList(SchoolYearModel.class)
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.main())
                .subscribe(items -> onSchoolYearsLoaded(items), e -> {
                    ToastUtils.showLong(e.getLocalizedMessage());
                    stopSchoolYearRefresh();
                });
    }
    
    /**
     * An empty list leaves schoolYearLoaded false, so the next refresh or empty-view tap retries.
     * A non-empty list selects the first year's range and labels, then loads page 1 of exams.
     */
    private void onSchoolYearsLoaded(List<SchoolYearModel> items) {
        if (items.size() > 0) {
            schoolYears = items;
            startTime = items.get(0).getStartTime();
            endTime = items.get(0).getEndTime();
            completeTagView.setTagText("全部状态");
            yearTagView.setTagText(items.get(0).getSchoolYear());
            schoolYearLoaded = true;
            loadExamList(true);
        } else {
            stopSchoolYearRefresh();
        }
    }
    
    /**
     * Ends the spinner started for a year load and shows the empty view when no rows are listed.
     */
    private void stopSchoolYearRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        if (noDataTipView != null) {
            noDataTipView.setVisibility(homeWorkList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
    
    
    /**
     * loadMoreFail lets the user retry the failed page from the load-more footer; the empty view
     * switches to retry text.
     */
    private void showLoadError(Throwable e) {
        LogUtils.printError(e);
        ToastUtils.showLong(e.getLocalizedMessage());
        adapter.loadMoreFail();
        if (noDataTipView != null) {
            noDataTipView.setLoadFailText("加载失败，请点击重新加载");
        }
    }
    
    
    private void refreshIfEnabled() {
        if (autoRefreshEnabled) {
            onRefresh();
        }
    }
    
    
    /**
     * Besides the retry footer and text, an empty list is filled from the cached copy of this
     * state and exam flag. Rows already shown are kept, so a failed load-more does not replace
     * them.
     */
    private void onPageLoadError(Throwable e) {
        LogUtils.printError(e);
        ToastUtils.showLong(e.getLocalizedMessage());
        adapter.loadMoreFail();
        if (noDataTipView != null) {
            noDataTipView.setLoadFailText("加载失败，请点击重新加载");
        }
        if (homeWorkList == null || homeWorkList.size() <= 0) {
            appendItems(HomeworkCache.getStudentHomeworkList(homeWorkState, examination ? "1" : "0"));
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Retrying from the empty view reloads school years, and their arrival then loads the exam
     * list.
     */
    private void onSchoolYearEmptyClick(View view) {
        loadSchoolYears();
    }
    
    private void onListEmptyClick(View view) {
        loadHomeWorkList(true);
    }
    
    /**
     * Builds the three-option status popup. The click listener uses the row position as
     * completeFilterIndex, so option order must match the type mapping in loadExamList. Picking an
     * option updates the tag text, dismisses the popup and refreshes page 1.
     */
    private void showCompletePopup(boolean show) {
        List<PopBean> items = new ArrayList<>();
        items.add(new PopBean("全部状态", "0"));
        items.add(new PopBean("待完成", "1"));
        items.add(new PopBean("已完成", "2"));
        completePopup = new TagSelectPopupView(this, items, completeFilterIndex);
        completePopup.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                completeTagView.setTagText(items.get(position).getName());
                completeFilterIndex = position;
                completePopup.dismiss();
                onRefresh();
            }
        });
        completePopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                completeTagView.setTagImgRotation(0);
            }
        });
        completeTagView.setTagText(items.get(completeFilterIndex).getName());
        // performClick reruns the tag's click listener; completePopup is no longer null then, so
        // that listener shows the popup and rotates the arrow.
        if (show) {
            completeTagView.performClick();
        }
    }
    
    /**
     * Each option's value packs the year's start and end times as "start,end". On selection,
     * split(",") restores them: a value "A,B" gives startTime A and endTime B. yearFilterIndex
     * keeps the choice highlighted if the popup is rebuilt.
     */
    private void showYearPopup(boolean show) {
        if (schoolYears == null) return;
        List<PopBean> items = new ArrayList<>();
        for (SchoolYearModel model : schoolYears) {
            String value = model.getStartTime() + "," + model.getEndTime();
            items.add(new PopBean(model.getSchoolYear(), value));
        }
        yearPopup = new TagSelectPopupView(this, items, yearFilterIndex);
        yearPopup.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                yearTagView.setTagText(items.get(position).getName());
                yearFilterIndex = position;
                String[] times = items.get(position).getValue().split(",");
                startTime = times[0];
                endTime = times[1];
                yearPopup.dismiss();
                onRefresh();
            }
        });
        yearPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                yearTagView.setTagImgRotation(0);
            }
        });
        yearTagView.setTagText(items.get(yearFilterIndex).getName());
        if (show) {
            yearTagView.performClick();
        }
    }
    

    /**
     * Like onPageLoaded but without clearing AutoSubmitHelper or writing the cache. Example: page
     * 2 with 10 rows sets nextPage to 3; a page with 7 rows ends load-more.
     */
    private void onExamPageLoaded(int page, List<HomeWorkListBean> items) {
        if (page == 1) {
            homeWorkList.clear();
        }
        appendItems(items);
        adapter.notifyDataSetChanged();
        
        if (items.size() < 10) {
            adapter.loadMoreEnd();
        } else {
            nextPage = page + 1;
            adapter.loadMoreComplete();
        }
        if (noDataTipView != null) {
            if (examination) {
                noDataTipView.setTipText("暂无考试");
            } else {
                noDataTipView.setTipText("暂无作业");
            }
        }
    }
    
    /**
     * Runs after the pass check for auto-submit rows. A positive remaining time opens the
     * question-bank or regular answering screen by hwType and saves one of two point codes chosen
     * by the Flags check; otherwise a deadline toast is shown.
     */
    private void onCheckPassed(HomeWorkListBean data, CheckPassResponse response) {
        if(response.getResponsetime() != 0) {
            AutoSubmitHelper.getInstance().serverTime = response.getResponsetime();
        }
        // The remaining time is worked out from the latest known server time. An end stamp 90000 ms
        // after it gives 90 s, so answering is allowed; 0 or less shows the deadline toast.
        data.setRemainingTime((data.getEndTimeStamp() - AutoSubmitHelper.getInstance().serverTime) / 1000);//剩余时间
        if (AppUtils.isActivityDead(getContext())) return;
        if (data.getRemainingTime() > 0) {
            if (data.getHwType() == 1) {
                DoTikuHomeWorkQuesActivity.start(getContext(), data);
            } else {
                DoHomeWorkActivity.start(getContext(), data);
            }
            if(app.config.flags.Flags.isEnabled()){
                PointNormal.save("0064");
            }else{
                PointNormal.save("0068");
            }
        } else {
            ToastUtils.showLong("作业已截止，不允许作答");
        }
    }
    
    /**
     * Branch order matters. Rows still uploading only toast. Submitted rows open a report, unless
     * they are expired revision work. Expired rows toast. Auto-submit rows that are not repulsed
     * check the remaining time with the server first. Everything else opens the answering screen
     * after a 1000 ms throttle.
     */
    private void onItemClick2(BaseQuickAdapter adapter, View view, int position) {
        final HomeWorkListBean data = (HomeWorkListBean) this.adapter.getItem(position);
        if (data == null) return;
        if (data.getSubmitState() == 1) {
            ToastUtils.showLong("作业正在上传，请稍候...");
            return;
        }
        // Set before the branches, so even a tap that ends in a toast skips the next automatic
        // refresh.
        autoRefreshEnabled = false;
        if (homeWorkList.get(position).getIsSubmit() == 1) {
            // Taps within 1000 ms of the previous one are ignored so a report screen is not opened
            // twice.
            if (AppUtils.isRepeatedClick(1000)) return;//防止重复点击
            //已提交
            //计算是否存在过期訂改作业
            if (data.getIsExpire() == 1 && data.getIsRevise() == 1 && data.getReviseState() == 0) {
                ToastUtils.showLong("已过期作业，不支持作答");
                return;
            }
            if (data.getHwType() == 1) {
                TikuHomeWorkReportActivity.start(getContext(), data);
            } else {
                HomeWorkReportActivity.start(getContext(), data);
            }
        } else if (data.getIsExpire() == 1) {
            ToastUtils.showLong("已过期作业，不支持作答");
            return;
        } else if (data.getIsAutoSubmit() == 1 && data.getIsRepulse() != 1) {
            //先校验剩余作答时间
            RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getCheckPassUrl());
            // The remaining time is rechecked with a fresh server time rather than the one cached
            // from the list load; the request ends with the activity.
            builder.asClass(CheckPassResponse.class)
                    .compose(RxSchedulers.io())
                    .as(RxLife.as(mActivity))
                    .subscribe(response -> onCheckPassed(data, response), e -> ToastUtils.showLong(e.getLocalizedMessage()));
        } else {
            //未提交
            if (!ThrottleUtils.canClick("StuHomeWorkListFragment", 1000)) {
                return;
            }
            if (AppUtils.isActivityDead(getContext())) return;
            // Rows with firstType 3 cannot be opened from here; the toast asks for the paper copy
            // to be scanned first.
            if (data.getFirstType() == 3) {
                ToastUtils.showLong("请先扫描纸质作业/试卷");
                return;
            }
            if (data.getHwType() == 1) {
                DoTikuHomeWorkQuesActivity.start(getContext(), data);
            } else {
                DoHomeWorkActivity.start(getContext(), data);
            }
        }
    }
    
    /**
     * Labels a row whose deadline has passed: auto-submit rows get the grey closed label, others
     * the orange make-up label. Off-screen rows and a dead activity are skipped.
     */
    private void updateStateText(HomeWorkListBean data, int position) {
        TextView stateText = (TextView) adapter.getViewByPosition(recyclerView, position, R.id.stateText);
        if (stateText == null) {
            return;
        }
        if (AppUtils.isActivityDead(getContext())) return;
        if (data.getIsAutoSubmit() == 1) {
            stateText.setText("已截止");
            stateText.setBackgroundResource(R.drawable.status_grey_shape);
            stateText.setTextColor(ResourceExtKt.getColor(R.color.text_white));
        } else {
            stateText.setText("补做");
            stateText.setBackgroundResource(R.drawable.status_orange_shape);
            stateText.setTextColor(ResourceExtKt.getColor(R.color.text_white));
        }
    }
    
    
    /**
     * Every child click opens peer correction, whatever the row or view.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        openMutualCorrect();
    }

    /**
     * Stores the state and exam flag that initViews reads back from the arguments.
     */
    public static StuHomeWorkListFragment newInstance(String homeWorkState, boolean isExam) {
        StuHomeWorkListFragment fragment = new StuHomeWorkListFragment();
        Bundle args = new Bundle();
        args.putString("HomeWorkState", homeWorkState);
        args.putBoolean("isExamination", isExam);
        fragment.setArguments(args);
        return fragment;
    }

    
    
    /**
     * 启动【学生互批】应用主页
     */
    private void openMutualCorrect() {
        // With the mode switch on, the screen opens inside this app. Otherwise an explicit
        // component in the separate peer-correction package is launched from the application
        // context, which needs FLAG_ACTIVITY_NEW_TASK, and the saved screen orientation is passed
        // along.
        if(Flags.ModeSwitch.enabled){
            MutualCorrectMainActivity.start(mActivity);
        }else{
            //创建指定包名的intent
            if (AppInfoUtils.isAppInstalled("com.brasavia.mutualcorrect2")) {
                // startActivity can still throw if the component cannot be started, so failures
                // fall back to the same install toast.
                try {
                    Intent intent = new Intent();
                    ComponentName cn = new ComponentName("com.brasavia.mutualcorrect2", "com.brasavia.lib_mutral_correct.MutualCorrectMainActivity");
                    intent.setComponent(cn);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //读取当前屏幕方向
                    intent.putExtra("IS_LAND_SCALE", ScreenOrientation.readSavedOrientation());
                    AppContextHolder.getApp().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("请安装【学生互批】");
                }
            } else {
                ToastUtils.showLong("请安装【学生互批】");
            }
        }

    }


    /**
     * Prepares a page before adding it. Each row takes its submit state from the local database,
     * and each row decides whether to show a date header. For state "1", rows that are
     * unsubmitted, not repulsed and in submit state 0 or 3 are registered for countdown.
     */
    private void appendItems(List<HomeWorkListBean> items) {
        if (items == null) return;
        //如果有未提交的作业ID，添加到缓存中
        for (int i = 0; i < items.size(); i++) {
            HomeWorkListBean data = items.get(i);
            //从本地数据库取最新做作业的记录
            HomeWorkListBean temp = HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().findByShwId(data.getShwId());
            if (temp != null) {
                // A stored state of 1 that SubmitHomeWorkHelper no longer reports for this id is
                // reset to 0 and written back, so the row can be opened again.
                if (temp.getSubmitState() == 1) {//在上传中
                    if (temp.getSubmitState() != SubmitHomeWorkHelper.getSubmitState(temp.getShwId())) {
                        temp.setSubmitState(0);//修改为未提交
                        HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().update(temp);
                    }
                }
                data.setSubmitState(temp.getSubmitState());
            }
            // Example for an empty list with send dates A, A, B: the flags come out true, false,
            // true. When a page is appended, its first row is compared with the last row already
            // listed.
            if (i == 0 && homeWorkList.size() == 0) {
                data.setShowCreateTime(true);//第一个需要显示日期
            } else if (i > 0) {
                data.setShowCreateTime(!items.get(i - 1).getSendTimeString().equals(data.getSendTimeString()));
            } else {
                data.setShowCreateTime(!homeWorkList.get(homeWorkList.size() - 1).getSendTimeString().equals(data.getSendTimeString()));
            }
            if (homeWorkState.equals("1") && data.getIsSubmit() == 0 && data.getIsRepulse() != 1 && (data.getSubmitState() == 0 || data.getSubmitState() == 3)) {
                AutoSubmitHelper.getInstance().cacheBean(data);
            }
        }
        // Added only after the loop, so homeWorkList.size() inside the loop counts the rows from
        // earlier pages.
        homeWorkList.addAll(items);
    }
    
    /**
     * Page 1 clears the countdown cache (state "1") and the list before appending. Each page then
     * rewrites the local cache with the whole list, so onPageLoadError can restore it. A page
     * under 10 rows ends load-more; a full page advances nextPage.
     */
    private void onPageLoaded(int page, List<HomeWorkListBean> items) {
        if (page == 1) {
            if (homeWorkState.equals("1")) {
                AutoSubmitHelper.getInstance().clear();
            }
            homeWorkList.clear();
        }
        appendItems(items);
        adapter.notifyDataSetChanged();
        
        //缓存到本地
        HomeworkCache.saveStudentHomeworkList(homeWorkState, examination ? "1" : "0", homeWorkList);
        
        if (items.size() < 10) {
            adapter.loadMoreEnd();
        } else {
            nextPage = page + 1;
            adapter.loadMoreComplete();
        }
        if (noDataTipView != null) {
            if (examination) {
                noDataTipView.setTipText("暂无考试");
            } else {
                noDataTipView.setTipText(homeWorkState.equals("1") ? "老师还没有布置作业呢" : "没有已完成的作业");
            }
        }
    }

    /**
     * Returns the value last read from the arguments by a list load, which is "" until a load
     * runs.
     */
    public String getSubjectId() {
        return subjectId;
    }
}
