/*
 * Each constant repeats one com.jlwx.student.R.id field under the same name, so code in this
 * package can take these ids from a local class.
 */
package com.brasavia.lib_microlesson;

/**
 * View ids read by the micro-lesson screens, their rows and bindings; each is the generated R value.
 */
public final class MicroLessonIds {
    /**
     * The constructor is private and empty so the class is never instantiated; it only holds
     * static constants.
     */
    private MicroLessonIds() {
    }

    /**
     * The names here must keep matching the R.id names, because each right-hand side is resolved
     * by name at compile time.
     */
    public static final int fl_content = com.jlwx.student.R.id.fl_content;
    public static final int iv_back = com.jlwx.student.R.id.iv_back;
    public static final int mRecyclerView = com.jlwx.student.R.id.mRecyclerView;
    public static final int mRecyclerView_common = com.jlwx.student.R.id.mRecyclerView_common;
    public static final int mRecyclerView_student = com.jlwx.student.R.id.mRecyclerView_student;
    public static final int mSwipeRefreshLayout = com.jlwx.student.R.id.mSwipeRefreshLayout;
    public static final int magic_indicator = com.jlwx.student.R.id.magic_indicator;
    public static final int rl_title = com.jlwx.student.R.id.rl_title;
    public static final int stv_add_micro_course = com.jlwx.student.R.id.stv_add_micro_course;
    public static final int tv_micro_count = com.jlwx.student.R.id.tv_micro_count;
    public static final int tv_micro_create_time = com.jlwx.student.R.id.tv_micro_create_time;
    public static final int tv_micro_title = com.jlwx.student.R.id.tv_micro_title;
    public static final int tv_tea_name = com.jlwx.student.R.id.tv_tea_name;
    public static final int tv_title = com.jlwx.student.R.id.tv_title;
    public static final int tv_work_title = com.jlwx.student.R.id.tv_work_title;
    public static final int view_mark_header = com.jlwx.student.R.id.view_mark_header;
    public static final int view_pager = com.jlwx.student.R.id.view_pager;
}
