/*
 * Shows review questions one per page in a pager that cannot be swiped and is moved only by the
 * previous and next buttons. The start index comes from the arguments. The next button advances
 * through the questions already held by QuestionListCache. At the last one it asks the cache for
 * another page, tracked by pageNum. A finished fetch either refreshes the adapter and advances, or
 * reports that no questions remain. updateNavColors recolors both buttons whenever the page
 * changes, and a fetch still running is disposed when the view is destroyed.
 */
package com.brasavia.lib_wrongbook.review;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brasavia.common.view.NoScrollViewPager;
import com.brasavia.lib_wrongbook.R;
import com.brasavia.lib_wrongbook.list.query.QuestionListCache;
import com.brasavia.lib_wrongbook.review.adapter.ReviewPageFragmentAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.CommonLoadView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 复习作业-主界面
 */
public class ReviewMainFragment extends BaseFragment implements View.OnClickListener {

    private ReviewPageFragmentAdapter pageAdapter;
    private TextView prevButton;
    private TextView nextButton;
    private NoScrollViewPager viewPager;
    /**
     * Page number passed to the next fetchPage call. It is incremented after every successful
     * fetch, empty or not.
     */
    private int pageNum = 1; // 下一页页数

    private static final String KEY_QUESTION_INDEX = "KEY_QUESTION_INDEX";

    private int initialIndex;
    /**
     * Subscription for the current page fetch. It is non-null and undisposed only while a request
     * is in flight, which is what loadMoreQuestions checks to avoid duplicate requests.
     */
    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_review;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        initialIndex = bundle.getInt(KEY_QUESTION_INDEX);
        // Derived from the start index. For example, index 12 gives 12 / 5 + 2 = 4.
        pageNum = (initialIndex / 5) + 2;
        findView(R.id.iv_back).setOnClickListener(this);
        prevButton = (TextView) findView(R.id.tv_ques_pre);
        nextButton = (TextView) findView(R.id.tv_ques_next);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        viewPager = (NoScrollViewPager) findView(R.id.mViewPager);
        viewPager.setCanScroll(false); // 禁止手动滚动
        pageAdapter = new ReviewPageFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNavColors(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(initialIndex);
        // Colors are set directly so they match the starting item even if no page-selected
        // callback fires for it.
        updateNavColors(initialIndex);

        ImmersionBar.with(this).titleBar(R.id.common_title, getView())
                .init();
    }

    public static ReviewMainFragment newInstance(int initialIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_QUESTION_INDEX, initialIndex);
        ReviewMainFragment fragment = new ReviewMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ques_pre) {
            // At the first item only a toast is shown, and the pager stays on item 0.
            if (viewPager.getCurrentItem() == 0) {
                ToastUtils.show("已经是第一题了");
                return;
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (id == R.id.tv_ques_next) {
            goToNextQuestion();
        } else if (id == R.id.iv_back) {
            // 退出
            pop();
        }
    }

    private void goToNextQuestion() {
        // 数据不够，再请求下一页
        if (viewPager.getCurrentItem() >= QuestionListCache.getInstance().getQuestions().size() - 1) {
            loadMoreQuestions();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    private void onMoreQuestionsLoaded(List data) {
        // Incremented before the empty check, so an empty result still moves pageNum on for the
        // next attempt.
        ++pageNum;
        // 没有更多数据
        if (data.size() == 0) {
            // An index one past the current item is passed so that, when it reaches the adapter
            // count, updateNavColors takes its last branch.
            updateNavColors(viewPager.getCurrentItem() + 1);
            ToastUtils.show("没有更多题目了~");
            return;
        }
        // 有更多数据，移动到下一页
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    private void loadMoreQuestions() {
        Disposable disposable = this.disposable;
        // Taps are ignored while a fetch is running. The Disposable returned by subscribe becomes
        // disposed after success or error, so later taps can fetch again.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        CommonLoadView loadView = CommonLoadView.show();
        this.disposable = QuestionListCache.getInstance().fetchPage(pageNum)
                .doFinally(() -> {
                    if (loadView != null) {
                        loadView.dismiss();
                    }
                })
                .subscribe(this::onMoreQuestionsLoaded, throwable -> {
                    // Errors only show a toast. pageNum is unchanged, so the same page is
                    // requested again on the next tap.
                    ToastUtils.show(throwable.getMessage());
                });
    }

    private void updateNavColors(int currentItem) {
        // 根据第一个和最后一个，改变按钮颜色
        if (currentItem == 0) {
            this.prevButton.setTextColor(Color.parseColor("#D1DAE8"));
            this.nextButton.setTextColor(Color.parseColor("#508DE8"));
        } else if (currentItem < pageAdapter.getCount()) {
            this.prevButton.setTextColor(Color.parseColor("#508DE8"));
            this.nextButton.setTextColor(Color.parseColor("#508DE8"));
        } else {
            this.prevButton.setTextColor(Color.parseColor("#508DE8"));
            this.nextButton.setTextColor(Color.parseColor("#D1DAE8"));
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing cancels the fetch, so onMoreQuestionsLoaded cannot touch the pager after its
        // view is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();

    }
}
