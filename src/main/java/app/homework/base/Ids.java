package app.homework.base;

public final class Ids {
    private Ids() {}

    public static final int btn_submit = com.jlwx.student.R.id.btn_submit;
    public static final int fl_right_keyboard = com.jlwx.student.R.id.fl_right_keyboard;
    public static final int img_delete_audio = com.jlwx.student.R.id.img_delete_audio;
    public static final int imv_add_audio = com.jlwx.student.R.id.imv_add_audio;
    public static final int iv_back = com.jlwx.student.R.id.iv_back;
    public static final int layout_resource = com.jlwx.student.R.id.layout_resource;
    public static final int mHeaderView = com.jlwx.student.R.id.mHeaderView;
    public static final int noDataTipView = com.jlwx.student.R.id.noDataTipView;
    public static final int questionRecyclerView = com.jlwx.student.R.id.questionRecyclerView;
    public static final int tv_answer_topic = com.jlwx.student.R.id.tv_answer_topic;
    public static final int tv_remarks = com.jlwx.student.R.id.tv_remarks;
    public static final int tv_request = com.jlwx.student.R.id.tv_request;
    public static final int tv_wrong_count = com.jlwx.student.R.id.tv_wrong_count;
    public static final int tv_wrong_topic = com.jlwx.student.R.id.tv_wrong_topic;
    public static final int work_title = com.jlwx.student.R.id.work_title;
    public static final int worktitle = com.jlwx.student.R.id.worktitle;
}
