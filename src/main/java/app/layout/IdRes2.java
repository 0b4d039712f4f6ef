package app.layout;

/**
 * View ids read by the homework list, its rows, the load-more footer and the no-data tip; each is
 * the generated R value.
 */
public final class IdRes2 {
    private IdRes2() {
    }

    public static final int answer_time_txt = com.jlwx.student.R.id.answer_time_txt;
    public static final int dataTitle = com.jlwx.student.R.id.dataTitle;
    public static final int iv_waitcorrect = com.jlwx.student.R.id.iv_waitcorrect;
    public static final int ll_answer_publish = com.jlwx.student.R.id.ll_answer_publish;
    public static final int ll_start_time = com.jlwx.student.R.id.ll_start_time;
    public static final int load_more_load_end_view = com.jlwx.student.R.id.load_more_load_end_view;
    public static final int load_more_load_fail_view = com.jlwx.student.R.id.load_more_load_fail_view;
    public static final int load_more_loading_view = com.jlwx.student.R.id.load_more_loading_view;
    public static final int rl_fail = com.jlwx.student.R.id.rl_fail;
    public static final int rl_nodata = com.jlwx.student.R.id.rl_nodata;
    public static final int rl_score = com.jlwx.student.R.id.rl_score;
    public static final int start_time_txt = com.jlwx.student.R.id.start_time_txt;
    public static final int stateText = com.jlwx.student.R.id.stateText;
    public static final int stop_time_txt = com.jlwx.student.R.id.stop_time_txt;
    public static final int stv_correct_type = com.jlwx.student.R.id.stv_correct_type;
    public static final int subject_txt = com.jlwx.student.R.id.subject_txt;
    public static final int subject_txt2 = com.jlwx.student.R.id.subject_txt2;
    public static final int tipImageView = com.jlwx.student.R.id.tipImageView;
    public static final int tipText = com.jlwx.student.R.id.tipText;
    public static final int title_txt = com.jlwx.student.R.id.title_txt;
    public static final int tv_autosubmit = com.jlwx.student.R.id.tv_autosubmit;
    public static final int tv_fail = com.jlwx.student.R.id.tv_fail;
    public static final int tv_score = com.jlwx.student.R.id.tv_score;

    public static final int arrow = com.jlwx.student.R.id.arrow;
    public static final int btn_submit = com.jlwx.student.R.id.btn_submit;
    public static final int cropView = com.jlwx.student.R.id.cropView;
    public static final int dele = com.jlwx.student.R.id.dele;
    public static final int et_answer = com.jlwx.student.R.id.et_answer;
    public static final int fl_content = com.jlwx.student.R.id.fl_content;
    public static final int fl_right_view = com.jlwx.student.R.id.fl_right_view;
    public static final int hint = com.jlwx.student.R.id.hint;
    public static final int img = com.jlwx.student.R.id.img;
    public static final int iv_alpha = com.jlwx.student.R.id.iv_alpha;
    public static final int iv_back = com.jlwx.student.R.id.iv_back;
    public static final int iv_backgroud = com.jlwx.student.R.id.iv_backgroud;
    public static final int iv_clean = com.jlwx.student.R.id.iv_clean;
    public static final int iv_comment_mark = com.jlwx.student.R.id.iv_comment_mark;
    public static final int iv_undo = com.jlwx.student.R.id.iv_undo;
    public static final int layout_resource = com.jlwx.student.R.id.layout_resource;
    public static final int ll_mark_header = com.jlwx.student.R.id.ll_mark_header;
    public static final int mHeaderView = com.jlwx.student.R.id.mHeaderView;
    public static final int mWebView = com.jlwx.student.R.id.mWebView;
    public static final int next = com.jlwx.student.R.id.next;
    public static final int option = com.jlwx.student.R.id.option;
    public static final int pre = com.jlwx.student.R.id.pre;
    public static final int resource = com.jlwx.student.R.id.resource;
    public static final int rl_head = com.jlwx.student.R.id.rl_head;
    public static final int rotate = com.jlwx.student.R.id.rotate;
    public static final int rv_upload_wrong = com.jlwx.student.R.id.rv_upload_wrong;
    public static final int save = com.jlwx.student.R.id.save;
    public static final int seekBar = com.jlwx.student.R.id.seekBar;
    public static final int sort = com.jlwx.student.R.id.sort;
    public static final int switchlayout = com.jlwx.student.R.id.switchlayout;
    public static final int tv_answer = com.jlwx.student.R.id.tv_answer;
    public static final int tv_cancel = com.jlwx.student.R.id.tv_cancel;
    public static final int tv_close = com.jlwx.student.R.id.tv_close;
    public static final int tv_confirm = com.jlwx.student.R.id.tv_confirm;
    public static final int tv_right = com.jlwx.student.R.id.tv_right;
    public static final int tv_wrong_count = com.jlwx.student.R.id.tv_wrong_count;
    public static final int viewPager = com.jlwx.student.R.id.viewPager;

    public static final int bigQuesWebView = com.jlwx.student.R.id.bigQuesWebView;
    public static final int btn_last = com.jlwx.student.R.id.btn_last;
    public static final int btn_moreQues = com.jlwx.student.R.id.btn_moreQues;
    public static final int btn_next = com.jlwx.student.R.id.btn_next;
    public static final int cl_micro_lesson = com.jlwx.student.R.id.cl_micro_lesson;
    public static final int custom_keyboard = com.jlwx.student.R.id.custom_keyboard;
    public static final int fl_container = com.jlwx.student.R.id.fl_container;
    public static final int fl_correct_obj_answer = com.jlwx.student.R.id.fl_correct_obj_answer;
    public static final int fl_obj_answer = com.jlwx.student.R.id.fl_obj_answer;
    public static final int fl_title = com.jlwx.student.R.id.fl_title;
    public static final int group_switch = com.jlwx.student.R.id.group_switch;
    public static final int img_score = com.jlwx.student.R.id.img_score;
    public static final int layout_bigQues = com.jlwx.student.R.id.layout_bigQues;
    public static final int layout_correct_answer = com.jlwx.student.R.id.layout_correct_answer;
    public static final int layout_myanswer = com.jlwx.student.R.id.layout_myanswer;
    public static final int layout_smallQues = com.jlwx.student.R.id.layout_smallQues;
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
    public static final int tv_sq_title = com.jlwx.student.R.id.tv_sq_title;
    public static final int tv_subscript = com.jlwx.student.R.id.tv_subscript;
    public static final int tv_title = com.jlwx.student.R.id.tv_title;
    public static final int view_honor = com.jlwx.student.R.id.view_honor;
    public static final int wb_obj_answer = com.jlwx.student.R.id.wb_obj_answer;
}
