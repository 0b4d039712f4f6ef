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
}
