package com.brasavia.homework.homeworkreport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.adapter.HighScoreAdapter;
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.utils.RxSchedulers;

import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.config.flags.ApiUrls;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级互学：本班高分答卷，点开看同学的作业报告
 */
public class HighScoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private HighScoreAdapter adapter;
    private String classId;
    private String workId;
    private HomeWorkListBean homeWorkBean;
    private Disposable disposable;

    public static HighScoreFragment newInstance(Bundle bundle) {
        HighScoreFragment fragment = new HighScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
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
        RecyclerView recyclerView = (RecyclerView) findView(IdRes2.rlv_resource);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HighScoreAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        View empty = LayoutInflater.from(getContext()).inflate(LayoutIds.layout_no_data_tip, recyclerView, false);
        ((TextView) empty.findViewById(IdRes2.tipText)).setText("暂无高分答卷");
        adapter.setEmptyView(empty);
        adapter.setOnItemClickListener((a, view, position) -> openPaper(adapter.getItem(position)));
        refreshLayout = (SwipeRefreshLayout) findView(IdRes2.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);
        requestHighScores();
    }

    private void requestHighScores() {
        if (!(disposable == null || disposable.isDisposed())) {
            return;
        }
        RxHttpBuilder rh = RxHttpBuilder.get(ApiUrls.getHighScoreListUrl());
        rh.addParam("workId", workId);
        rh.addParam("classId", classId);
        disposable = rh.asList(HighScoreEntity.class)
                .compose(RxSchedulers.mainTransformer())
                .doFinally(() -> refreshLayout.setRefreshing(false))
                .subscribe(this::showHighScores, throwable -> {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showHighScores(List<HighScoreEntity> data) {
        adapter.replaceData(data);
    }

    // Question-bank works open in the question-bank report, like the homework list does.
    private void openPaper(HighScoreEntity entity) {
        if (entity == null || homeWorkBean == null) {
            return;
        }
        if (homeWorkBean.getHwType() == 1) {
            TikuHomeWorkReportActivity.startWithScore(getContext(), entity, homeWorkBean);
        } else {
            HomeWorkReportActivity.startWithScore(getContext(), entity, homeWorkBean);
        }
    }

    @Override
    public void onRefresh() {
        requestHighScores();
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}
