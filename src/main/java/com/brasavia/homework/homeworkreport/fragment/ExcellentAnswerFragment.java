/*
 * Lists a homework's excellent answers, fetched by work and class id, and opens one in
 * AnswerDetailsFragment when it is tapped. initViews reads the ids and homework bean from the
 * arguments, sets up the list, empty view and swipe refresh, and starts the first request with the
 * spinner showing. showExcellentAnswers flattens each question group into a header section
 * followed by its answer sections, copying group data onto each answer for the detail screen.
 * Pull-to-refresh and a tap on the empty-view tip send the same request again.
 */
package com.brasavia.homework.homeworkreport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.homework.homeworkreport.adapter.ExcellentAnswerAdapter;
import com.brasavia.homework.homeworkreport.bean.ExcellentAnswerResponse;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerEntity;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerSection;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.weikaiyun.fragmentation.SupportFragment;

import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.homework.res.StringRes2;
import app.config.flags.ApiUrls;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ExcellentAnswerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ExcellentAnswerAdapter adapter;
    private String classId;
    private String workId;

    private Disposable disposable;

    private HomeWorkListBean homeWorkBean;

    private String bankId;
    private String hwTypeCode;

    /**
     * The tip text doubles as a retry button: its click goes to onClick, which requests again.
     */
    private View createEmptyView() {
        View inflate = LayoutInflater.from(getContext()).inflate(LayoutIds.layout_no_data_tip, recyclerView, false);
        ((TextView) inflate.findViewById(IdRes2.tipText)).setText(getString(StringRes2.no_excellent_answer));
        inflate.findViewById(IdRes2.tipText).setOnClickListener(this);
        return inflate;
    }

    /**
     * 获取所有的优秀答卷
     */
    private void requestExcellentAnswers() {
        // Ignored while a request is in flight. RxJava marks the subscriber disposed after it
        // completes or errors, so later refreshes go through.
        if (!(disposable == null || disposable.isDisposed())) {
            return;
        }
        RxHttpBuilder rh = RxHttpBuilder.get(ApiUrls.getWorkExcellentListUrl());
        rh.addParam("workId", workId);
        rh.addParam("classId", classId);

        // doFinally clears the spinner on success and on error alike; an error otherwise leaves
        // the list as it was.
        this.disposable = rh.asList(ExcellentAnswerResponse.DataBean.class)
                .compose(RxSchedulers.mainTransformer())
                .doFinally(() -> stopRefreshing())
                .subscribe(dataBeans -> showExcellentAnswers(dataBeans), throwable -> {
                });

    }

    /**
     * A missing homework bean counts as not 202.
     */
    private boolean isHomeworkType202() {
        if (homeWorkBean != null && "202".equals(homeWorkBean.getHwTypeCode())) {
            return true;
        } else {
            return false;
        }
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void showExcellentAnswers(List<ExcellentAnswerResponse.DataBean> data) {
        List<ExcellentAnswerSection> adapterData = new ArrayList<>();
        // Each answer gets a 1-based index within its group, plus the group's title, question id
        // and type id, which AnswerDetailsFragment reads later. For example, groups of 3 and 2
        // answers give 7 rows (indexes 1,2,3 then 1,2), or 5 rows for type 202, where headers are
        // dropped.
        int tmp;
        for (ExcellentAnswerResponse.DataBean dataBean : data) {
            if (!isHomeworkType202()) {
                adapterData.add(new ExcellentAnswerSection(true, dataBean.getTitle()));
            }
            tmp = 0;
            for (ExcellentAnswerEntity answerEntity : dataBean.getExcellentList()) {
                answerEntity.setIndex(++tmp);
                answerEntity.setTitle(dataBean.getTitle());
                answerEntity.setQuestionId(dataBean.getQuestionId());
                answerEntity.setTypeid(dataBean.getTypeid());
                adapterData.add(new ExcellentAnswerSection(answerEntity));
            }
        }
        // replaceData swaps in the whole list, so a refresh never appends duplicate rows.
        adapter.replaceData(adapterData);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        ExcellentAnswerSection excellentAnswerSection = this.adapter.getItem(position);
        if (excellentAnswerSection == null) {
            return;
        }
        // Header rows carry no answer entity, so tapping them does nothing.
        if (excellentAnswerSection.isHeader) {
            return;
        }
        // The detail screen is started from the parent fragment, so it joins the parent's stack;
        // without a parent the tap is dropped.
        SupportFragment f = (SupportFragment) getParentFragment();
        if (null == f) {
            return;
        }
        // bankId is passed as the detail screen's subject id.
        f.start(AnswerDetailsFragment.newInstance(excellentAnswerSection.t, bankId, hwTypeCode));
    }

    public static ExcellentAnswerFragment newInstance(Bundle bundle) {
        ExcellentAnswerFragment excellentAnswerFragment = new ExcellentAnswerFragment();
        excellentAnswerFragment.setArguments(bundle);
        return excellentAnswerFragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_excellent_answer;
    }

    @Override
    protected void initViews() {
        if (getArguments() == null) {
            return;
        }
        classId = getArguments().getString("CLASS_ID");
        workId = getArguments().getString("WORK_ID");
        homeWorkBean = getArguments().getParcelable("WORK_LIST_BEAN");
        // Without a homework bean, both bankId and hwTypeCode fall back to empty strings.
        bankId = homeWorkBean == null ? "" : homeWorkBean.getBankId();
        hwTypeCode = homeWorkBean != null ? homeWorkBean.getHwTypeCode() : "";
        recyclerView = (RecyclerView) findView(IdRes2.rlv_resource);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new ExcellentAnswerAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(createEmptyView());
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter, view, position));
        refreshLayout = (SwipeRefreshLayout) findView(IdRes2.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDistanceToTriggerSync(200);
        // The spinner is switched on here because calling the request directly does not go through
        // onRefresh.
        refreshLayout.setRefreshing(true);
        requestExcellentAnswers();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes2.tipText) {
            refreshLayout.setRefreshing(true);
            requestExcellentAnswers();
        }
    }

    @Override
    public void onRefresh() {
        requestExcellentAnswers();
    }

    @Override
    public void onDestroyView() {
        // Ends any in-flight request so its callbacks cannot touch the released views.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }


}
