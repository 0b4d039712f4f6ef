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
}
