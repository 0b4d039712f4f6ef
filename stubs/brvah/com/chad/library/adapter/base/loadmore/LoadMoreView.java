// Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView (Maven Central serves only 3.x/4.x).
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The load-more row: a layout with a loading, a fail and an end view, of which the status shows
 * one (none while idle). A load end id of 0 means the row has no end view and goes away at the end.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        holder.setGone(getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING);
        holder.setGone(getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        if (getLoadEndViewId() != 0) {
            holder.setGone(getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || mLoadMoreEndGone;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
