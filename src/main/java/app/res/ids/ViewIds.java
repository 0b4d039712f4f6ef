package app.res.ids;

/**
 * View ids of the school-message activities and fragments.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int ch_header = com.jlwx.student.R.id.ch_header;
    public static final int cl_bottom_input_bar = com.jlwx.student.R.id.cl_bottom_input_bar;
    public static final int content_view = com.jlwx.student.R.id.content_view;
    public static final int edt_details_input = com.jlwx.student.R.id.edt_details_input;
    public static final int fl_container = com.jlwx.student.R.id.fl_container;
    public static final int img_details_add = com.jlwx.student.R.id.img_details_add;
    public static final int img_switch_icon = com.jlwx.student.R.id.img_switch_icon;
    public static final int iv_back = com.jlwx.student.R.id.iv_back;
    public static final int mCommonHeaderView = com.jlwx.student.R.id.mCommonHeaderView;
    public static final int mRecyclerView = com.jlwx.student.R.id.mRecyclerView;
    public static final int mSwipeRefreshLayout = com.jlwx.student.R.id.mSwipeRefreshLayout;
    public static final int panel_audio = com.jlwx.student.R.id.panel_audio;
    public static final int panel_container = com.jlwx.student.R.id.panel_container;
    public static final int panel_switch_layout = com.jlwx.student.R.id.panel_switch_layout;
    public static final int read_pop_view = com.jlwx.student.R.id.read_pop_view;
    public static final int refreshView = com.jlwx.student.R.id.refreshView;
    public static final int rl_title = com.jlwx.student.R.id.rl_title;
    public static final int subject_pop_view = com.jlwx.student.R.id.subject_pop_view;
    public static final int tv_bottom_tip = com.jlwx.student.R.id.tv_bottom_tip;
    public static final int tv_msg_send = com.jlwx.student.R.id.tv_msg_send;
    public static final int tv_title = com.jlwx.student.R.id.tv_title;
    public static final int view_line1 = com.jlwx.student.R.id.view_line1;
    public static final int view_line2 = com.jlwx.student.R.id.view_line2;
}
