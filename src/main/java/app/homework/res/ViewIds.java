package app.homework.res;

public final class ViewIds {
    private ViewIds() {}

    public static final int btn_last = com.jlwx.student.R.id.btn_last;
    public static final int btn_next = com.jlwx.student.R.id.btn_next;
    public static final int btn_submit = com.jlwx.student.R.id.btn_submit;
    public static final int custom_keyboard = com.jlwx.student.R.id.custom_keyboard;
    public static final int fl_bottom_bar = com.jlwx.student.R.id.fl_bottom_bar;
    public static final int group_switch = com.jlwx.student.R.id.group_switch;
    public static final int iv_back = com.jlwx.student.R.id.iv_back;
    public static final int mHeaderView = com.jlwx.student.R.id.mHeaderView;
    public static final int noDataTipView = com.jlwx.student.R.id.noDataTipView;
    public static final int tv_ques_title = com.jlwx.student.R.id.tv_ques_title;
    public static final int viewPager = com.jlwx.student.R.id.viewPager;
}
