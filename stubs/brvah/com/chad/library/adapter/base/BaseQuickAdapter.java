// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (Maven Central serves only 3.x/4.x).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows, in order: the header layout (one row holding every header view), the data rows, then the
 * load-more row. While the data is empty and an empty view is set, the empty view is the only row.
 * Listener positions are data positions (the header row is not counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    static final int HEADER_VIEW = 0x00000111;
    static final int LOADING_VIEW = 0x00000222;
    static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected List<T> mData;
    private LayoutInflater mLayoutInflater;
    private int mLayoutResId;

    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;

    OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private boolean mNextLoadEnable = false;
    private boolean mLoadMoreEnable = false;
    private boolean mLoading = false;
    private int mPreLoadNumber = 1;

    private UpFetchListener mUpFetchListener;
    private boolean mUpFetchEnable = false;
    private boolean mUpFetching = false;
    private int mStartUpFetchPosition = 1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internalPosition, mData.size() - internalPosition);
    }

    /** When the data grew from (or shrank to) nothing, the empty row comes or goes: rebind all. */
    private void compatibilityDataSizeChanged(int size) {
        if (mData.size() == size) {
            notifyDataSetChanged();
        }
    }

    // ---- header and empty view ----

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int index = mHeaderLayout.getChildCount();
        mHeaderLayout.addView(header, index);
        if (mHeaderLayout.getChildCount() == 1 && getEmptyViewCount() == 0) {
            notifyItemInserted(0);
        }
        return index;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        if (insert && getEmptyViewCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    private int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || mData.size() != 0) {
            return 0;
        }
        return 1;
    }

    // ---- load more ----

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setLoadMoreView(LoadMoreView loadingView) {
        this.mLoadMoreView = loadingView;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1 && newLoadMoreCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldLoadMoreCount == 0 && newLoadMoreCount == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** This page is in; the next one loads when the load-more row shows again. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: the row shows the end view, or goes away when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /** The row shows the fail view; tapping it loads again. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndMoreGone()) {
            return 0;
        }
        return mData.size() == 0 ? 0 : 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size();
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - mPreLoadNumber
                || mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (!mLoading) {
            mLoading = true;
            if (mRecyclerView != null) {
                // not while RecyclerView is binding: the listener usually changes the adapter
                mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
            } else {
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }

    // ---- up fetch (older rows loaded when the list is scrolled near its top) ----

    public interface UpFetchListener {
        void onUpFetch();
    }

    public void setUpFetchListener(UpFetchListener upFetchListener) {
        mUpFetchListener = upFetchListener;
    }

    public void setUpFetchEnable(boolean upFetch) {
        mUpFetchEnable = upFetch;
    }

    public boolean isUpFetchEnable() {
        return mUpFetchEnable;
    }

    /** The listener is called when a row at this position or above is bound. */
    public void setStartUpFetchPosition(int startUpFetchPosition) {
        mStartUpFetchPosition = startUpFetchPosition;
    }

    /** The caller sets this while its fetch runs, so binding more top rows does not fetch again. */
    public void setUpFetching(boolean upFetching) {
        mUpFetching = upFetching;
    }

    public boolean isUpFetching() {
        return mUpFetching;
    }

    private void autoUpFetch(int position) {
        if (!mUpFetchEnable || mUpFetching || mUpFetchListener == null) {
            return;
        }
        if (position <= mStartUpFetchPosition) {
            mUpFetchListener.onUpFetch();
        }
    }

    // ---- listeners ----

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Set it before the rows are created: only rows created afterwards get the click. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    // ---- recycler view ----

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // In this stub a second call just swaps in the new RecyclerView, unlike
        // BaseRecyclerViewAdapterHelper 2.x, which throws when the adapter already holds one.
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * With no RecyclerView held, this stub returns null, unlike the library, which throws and asks
     * for the RecyclerView to be bound first.
     */
    public View getViewByPosition(int position, int viewId) {
        return getViewByPosition(mRecyclerView, position, viewId);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        return viewHolder == null ? null : viewHolder.getView(viewId);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /** Rows that take a whole line of a grid. */
    boolean isFixedViewType(int type) {
        // In this stub only a GridLayoutManager gives these rows a whole line; the library also
        // makes them full span under a StaggeredGridLayoutManager when their holders are attached.
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == LOADING_VIEW;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        int adjPosition = position - numHeaders;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        return LOADING_VIEW;
    }

    int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case LOADING_VIEW:
                holder = createBaseViewHolder(getItemView(mLoadMoreView.getLayoutId(), parent));
                holder.itemView.setOnClickListener(v -> {
                    if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                        notifyItemChanged(getLoadMoreViewPosition());
                    }
                });
                break;
            case HEADER_VIEW:
                holder = createBaseViewHolder(detached(mHeaderLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detached(mEmptyLayout));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    /** A header or empty layout left in an old row is taken out before it goes into a new one. */
    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    K createBaseViewHolder(View view) {
        // This stub always builds a plain BaseViewHolder and casts it to K, so an adapter whose K
        // is a subclass fails once a holder is used as that subclass; the library creates an
        // instance of K's own class by reflection.
        return (K) new BaseViewHolder(view);
    }

    private void bindViewClickListener(K holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(
                    BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoUpFetch(position);
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case LOADING_VIEW:
                mLoadMoreView.convert(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }
}
