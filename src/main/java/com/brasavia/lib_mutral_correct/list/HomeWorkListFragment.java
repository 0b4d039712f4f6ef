/*
 * Shows a paged list of homework that the current student is to mutual-correct, and opens the
 * correction screen for a tapped row. loadList requests pages of 20 using the page field;
 * onListLoaded either replaces or appends the rows, and doFinally hands control to
 * onListRequestFinished, which re-enables load-more and stops the spinner. A tap goes through
 * loadStuHwInfo, which checks submission state before starting HomeWorkCorrectionMarkFragment.
 * After a save, onVisible sees the static HomeWorkCorrectionMarkFragment.isCorrectionSaved flag
 * and reloads from page 1. Two Disposables block overlapping requests and are disposed in
 * onDestroyView.
 */
package com.brasavia.lib_mutral_correct.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.view.CommonEmptyView;
import com.brasavia.lib_mutral_correct.R;
import com.brasavia.lib_mutral_correct.api.ApiUrls;
import com.brasavia.lib_mutral_correct.list.adapter.CorrectListAdapter;
import com.brasavia.lib_mutral_correct.list.model.CorrectListEntity;
import com.brasavia.lib_mutral_correct.list.response.StuHwInfoResponse;
import com.brasavia.lib_mutral_correct.mark.HomeWorkCorrectionMarkFragment;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.PageList;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;

import app.user.session.AppSession;

import io.reactivex.disposables.Disposable;

/**
 * 作业列表
 */
public class HomeWorkListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private CorrectListAdapter adapter;
    private CommonEmptyView emptyView;
    private Disposable listDisposable;

    /**
     * The next page to request, 1-based. It is reset to 1 on refresh and incremented only after a
     * successful load.
     */
    private int page = 1;  // 第几页

    private Disposable detailDisposable;

    /**
     * 加载作业信息
     */
    private void loadStuHwInfo(CorrectListEntity entity) {
        // While a detail request is in flight, further taps are ignored, so a quick double tap
        // opens at most one correction screen.
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            return;
        }

        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getStuHwInfoUrl());
        // The lookup is keyed by the tapped item's ownHwId.
        builder.addParam("shwId", entity.getOwnHwId());
        // A failure only shows the throwable's message as a toast; nothing is retried.
        detailDisposable = builder.asResponse2(StuHwInfoResponse.DataBean.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(data -> onStuHwInfoLoaded(entity, data),
                        throwable -> ToastUtils.show(throwable.getMessage()));
    }

    /**
     * 学生作业响应
     */
    private void onStuHwInfoLoaded(CorrectListEntity entity, StuHwInfoResponse.DataBean data) {
        /**
         * 如果 issubmit ==0 说明没有提交，如果 issubmit==1 说明已经提交了
         */
        if (data.getIssubmit() == 0) {
            // First gate: a response issubmit of 0 stops here, before the tapped entity is
            // checked.
            ToastUtils.show("\u8bf7\u5148\u63d0\u4ea4\u4f5c\u4e1a\u518d\u6279\u6539");
            return;
        }
        // 被批改的作业尚未提交
        if (entity.getIssubmit() != 1) {
            // Second gate: any entity issubmit other than 1 (0, 2, …) blocks correction and names
            // the student in the toast.
            ToastUtils.show(entity.getDisplay_name()+"\u7684\u4f5c\u4e1a\u5c1a\u672a\u63d0\u4ea4");
            return;
        }

        // The entity travels to the mark screen as a Parcelable.
        start(HomeWorkCorrectionMarkFragment.newInstance(entity));

    }


    /**
     * 加载作业列表数据
     */
    private void loadList(boolean refresh) {
        // A refresh or load-more that arrives while a list request is running is dropped. The
        // running request's doFinally still stops the spinner.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            return;
        }
        if (refresh) {
            // Load-more is turned off during a refresh so the adapter can't start loadNextPage at
            // the same time. onListRequestFinished turns it back on.
            adapter.setEnableLoadMore(false);
            page = 1;
        }
        RxHttpBuilder builder = RxHttpBuilder.get(ApiUrls.getStuMutualCorrectListUrl());
        builder.addParam("stuId", AppSession.getUserInfo().getUserId());
        builder.addParam("page", String.valueOf(page));
        // This limit of 20 must match the short-page threshold in onListLoaded.
        builder.addParam("limit", String.valueOf(20));
        listDisposable = builder.asPageList(CorrectListEntity.class)
                .doFinally(this::onListRequestFinished)
                .subscribe(pageList -> onListLoaded(refresh, pageList),
                        this::onListError);
    }

    private void onListLoaded(boolean refresh, PageList pageList) {
        // On failure this line is never reached, so a retry asks for the same page again.
        page++;
        // 判断加载非更多
        if (pageList.rows.size() < 20) {
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
        // A refresh replaces the whole list; a load-more appends to it.
        if (refresh) {
            adapter.setNewData(pageList.rows);
        } else {
            adapter.addData(pageList.rows);
        }
    }

    /**
     * 显示错误提示
     */
    private void onListError(Throwable throwable) {
        // loadMoreFail leaves the footer in its failed state, and page is unchanged, so the next
        // attempt repeats the same page.
        adapter.loadMoreFail();
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * 请求作业列表完成
     */
    private void onListRequestFinished() {
        // Runs after both success and error, through doFinally.
        adapter.setEnableLoadMore(true);
        refreshLayout.setRefreshing(false);
        // 空布局
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(emptyView);
        }
    }


    /**
     * 下一页
     */
    private void loadNextPage() {
        loadList(false);
    }

    /**
     * item click 事件
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter field, which the lambda parameter of the same name shadows.
        CorrectListEntity entity = this.adapter.getItem(position);
        if (entity == null) {
            return;
        }
        loadStuHwInfo(entity);
    }

    /**
     * 长按切换域名
     */
    private boolean onItemLongClick(View v) {
        // Long-pressing the title opens the environment switcher. Later ApiUrls calls then use the
        // newly chosen base URL.
        EnvironmentSwitcher.start(getContext());
        return true;
    }

    public static HomeWorkListFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeWorkListFragment f = new HomeWorkListFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * 初始化控件和列表
     */
    @Override
    protected void initViews() {
        emptyView = new CommonEmptyView(requireContext(), "\u6682\u65e0\u4f5c\u4e1a", true);
        findView(R.id.iv_back).setOnClickListener(this);
        TextView titleView = (TextView) findView(R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new CorrectListAdapter());

        refreshLayout = (SwipeRefreshLayout) findView(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // 设置触发刷新的下拉距离
        refreshLayout.setDistanceToTriggerSync(200);
        titleView.setText("\u4f5c\u4e1a\u5217\u8868");

        // loadNextPage fires when the RecyclerView is scrolled to its end while load-more is
        // enabled.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);

        findView(R.id.tv_title).setOnLongClickListener(v -> {
            return onItemLongClick(v);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_work_list;
    }

    @Override
    public void onDestroyView() {
        // Both requests are disposed so their callbacks can't touch the adapter or views after the
        // view is destroyed.
        if (listDisposable != null) {
            listDisposable.dispose();
        }
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * 返回
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // Back closes the whole activity, not just this fragment.
            mActivity.finish();
        }
    }

    @Override
    public void onRefresh() {
        loadList(true);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // A programmatic load does not show the refresh indicator on its own, so it is turned on
        // here.
        refreshLayout.setRefreshing(true);
        loadList(true);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // 但从提交返回刷新列表
        if (HomeWorkCorrectionMarkFragment.isCorrectionSaved) {
            refreshLayout.setRefreshing(true);
            loadList(true);
            // The flag is cleared right after the reload starts, so each save triggers one
            // refresh.
            HomeWorkCorrectionMarkFragment.isCorrectionSaved = false;
        }
    }
}
