package app.layout;

public final class IdRes2 {
    private IdRes2() {}

    public static final int bigQuesWebView = com.jlwx.student.R.id.bigQuesWebView;
    public static final int btn_last = com.jlwx.student.R.id.btn_last;
    public static final int btn_moreQues = com.jlwx.student.R.id.btn_moreQues;
    public static final int btn_next = com.jlwx.student.R.id.btn_next;
    public static final int btn_submit = com.jlwx.student.R.id.btn_submit;
    public static final int cl_micro_lesson = com.jlwx.student.R.id.cl_micro_lesson;
    public static final int custom_keyboard = com.jlwx.student.R.id.custom_keyboard;
    public static final int fl_container = com.jlwx.student.R.id.fl_container;
    public static final int fl_correct_obj_answer = com.jlwx.student.R.id.fl_correct_obj_answer;
    public static final int fl_obj_answer = com.jlwx.student.R.id.fl_obj_answer;
    public static final int fl_title = com.jlwx.student.R.id.fl_title;
    public static final int group_switch = com.jlwx.student.R.id.group_switch;
    public static final int img_score = com.jlwx.student.R.id.img_score;
    public static final int iv_back = com.jlwx.student.R.id.iv_back;
    public static final int layout_bigQues = com.jlwx.student.R.id.layout_bigQues;
    public static final int layout_correct_answer = com.jlwx.student.R.id.layout_correct_answer;
    public static final int layout_myanswer = com.jlwx.student.R.id.layout_myanswer;
    public static final int layout_smallQues = com.jlwx.student.R.id.layout_smallQues;
    public static final int mHeaderView = com.jlwx.student.R.id.mHeaderView;
    public static final int noDataTipView = com.jlwx.student.R.id.noDataTipView;
    public static final int progressBar = com.jlwx.student.R.id.progressBar;
    public static final int quesRecyclerView = com.jlwx.student.R.id.quesRecyclerView;
    public static final int recyclerViewImg = com.jlwx.student.R.id.recyclerViewImg;
    public static final int rl_title = com.jlwx.student.R.id.rl_title;
    public static final int rl_top_title = com.jlwx.student.R.id.rl_top_title;
    public static final int smallQuesWebView = com.jlwx.student.R.id.smallQuesWebView;
    public static final int smallViewPager = com.jlwx.student.R.id.smallViewPager;
    public static final int stv_add_micro_course = com.jlwx.student.R.id.stv_add_micro_course;
    public static final int stv_cancel = com.jlwx.student.R.id.stv_cancel;
    public static final int stv_confirm = com.jlwx.student.R.id.stv_confirm;
    public static final int stv_info = com.jlwx.student.R.id.stv_info;
    public static final int stv_refresh = com.jlwx.student.R.id.stv_refresh;
    public static final int stv_score = com.jlwx.student.R.id.stv_score;
    public static final int stv_topic_title = com.jlwx.student.R.id.stv_topic_title;
    public static final int switchlayout = com.jlwx.student.R.id.switchlayout;
    public static final int tv_answerCard = com.jlwx.student.R.id.tv_answerCard;
    public static final int tv_answer_title = com.jlwx.student.R.id.tv_answer_title;
    public static final int tv_answer_title_unanswered = com.jlwx.student.R.id.tv_answer_title_unanswered;
    public static final int tv_correct_obj_answer = com.jlwx.student.R.id.tv_correct_obj_answer;
    public static final int tv_index = com.jlwx.student.R.id.tv_index;
    public static final int tv_micro_count = com.jlwx.student.R.id.tv_micro_count;
    public static final int tv_my_answer_title = com.jlwx.student.R.id.tv_my_answer_title;
    public static final int tv_obj_answer = com.jlwx.student.R.id.tv_obj_answer;
    public static final int tv_quesNum = com.jlwx.student.R.id.tv_quesNum;
    public static final int tv_ques_title = com.jlwx.student.R.id.tv_ques_title;
    public static final int tv_refresh = com.jlwx.student.R.id.tv_refresh;
    public static final int tv_score = com.jlwx.student.R.id.tv_score;
    public static final int tv_sq_title = com.jlwx.student.R.id.tv_sq_title;
    public static final int tv_subscript = com.jlwx.student.R.id.tv_subscript;
    public static final int tv_title = com.jlwx.student.R.id.tv_title;
    public static final int viewPager = com.jlwx.student.R.id.viewPager;
    public static final int view_honor = com.jlwx.student.R.id.view_honor;
    public static final int wb_obj_answer = com.jlwx.student.R.id.wb_obj_answer;
}
