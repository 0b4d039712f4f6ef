package app.base.homework;

/**
 * View ids of the homework list screen and the modify-password screen.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int btn_modify_password = com.jlwx.student.R.id.btn_modify_password;
    public static final int et_cnewpassword = com.jlwx.student.R.id.et_cnewpassword;
    public static final int et_newpassword = com.jlwx.student.R.id.et_newpassword;
    public static final int et_oldpassword = com.jlwx.student.R.id.et_oldpassword;
    public static final int hwListIndicator = com.jlwx.student.R.id.hwListIndicator;
    public static final int hwListViewPager = com.jlwx.student.R.id.hwListViewPager;
    public static final int iv_avatar = com.jlwx.student.R.id.iv_avatar;
    public static final int iv_back = com.jlwx.student.R.id.iv_back;
    public static final int layout_user = com.jlwx.student.R.id.layout_user;
    public static final int mHeaderView = com.jlwx.student.R.id.mHeaderView;
    public static final int tv_subject = com.jlwx.student.R.id.tv_subject;
    public static final int tv_user_name = com.jlwx.student.R.id.tv_user_name;
}
