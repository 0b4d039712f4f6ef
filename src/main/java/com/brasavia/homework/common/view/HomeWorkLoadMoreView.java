/*
 * Supplies the list adapter's load-more footer with its own layout and the ids of the loading,
 * load-failed and load-ended child views inside it, which the adapter shows one at a time by load
 * state.
 */
package com.brasavia.homework.common.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import app.layout.IdRes2;
import app.layout.LayoutIds;

public class HomeWorkLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_homework_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return IdRes2.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return IdRes2.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return IdRes2.load_more_load_end_view;
    }

}
