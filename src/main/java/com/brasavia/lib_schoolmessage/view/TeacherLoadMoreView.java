/*
 * Load-more footer built from the teacher layout. It differs from the student version only in
 * getLayoutId, so that layout must hold the same three state view ids.
 */
package com.brasavia.lib_schoolmessage.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import generated.resources.schoolmessage.Ids;
import generated.resources.schoolmessage.Layouts;

public class TeacherLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return Layouts.layout_notice_load_more_view_tch;
    }

    @Override
    protected int getLoadingViewId() {
        return Ids.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return Ids.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return Ids.load_more_load_end_view;
    }
}
