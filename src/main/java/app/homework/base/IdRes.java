package app.homework.base;

public final class IdRes {
    private IdRes() {}

    public static final int ll_question_group = com.jlwx.student.R.id.ll_question_group;
    public static final int rv_image_list = com.jlwx.student.R.id.rv_image_list;
    public static final int rv_small_list = com.jlwx.student.R.id.rv_small_list;
    public static final int stv_small_title = com.jlwx.student.R.id.stv_small_title;
    public static final int tv_big_title = com.jlwx.student.R.id.tv_big_title;
    public static final int tv_error_count = com.jlwx.student.R.id.tv_error_count;
    public static final int tv_question_content = com.jlwx.student.R.id.tv_question_content;
    public static final int tv_question_title = com.jlwx.student.R.id.tv_question_title;
    public static final int tv_upload_tip = com.jlwx.student.R.id.tv_upload_tip;
    public static final int uw_big_view = com.jlwx.student.R.id.uw_big_view;
}
