package app.layout;

/**
 * View ids of the homework report title and ranking views.
 */
public final class IdRes {
    private IdRes() {
    }

    public static final int mScoreView = com.jlwx.student.R.id.mScoreView;
    public static final int tv_average_score = com.jlwx.student.R.id.tv_average_score;
    public static final int tv_average_score_name = com.jlwx.student.R.id.tv_average_score_name;
    public static final int tv_average_time = com.jlwx.student.R.id.tv_average_time;
    public static final int tv_my_time = com.jlwx.student.R.id.tv_my_time;
    public static final int tv_score = com.jlwx.student.R.id.tv_score;
    public static final int tv_score_name = com.jlwx.student.R.id.tv_score_name;
    public static final int tv_time = com.jlwx.student.R.id.tv_time;
    public static final int tv_time_name = com.jlwx.student.R.id.tv_time_name;
    public static final int tv_total_score = com.jlwx.student.R.id.tv_total_score;
    public static final int tv_total_score_name = com.jlwx.student.R.id.tv_total_score_name;
    public static final int tv_work_title = com.jlwx.student.R.id.tv_work_title;
    public static final int v_homework_score = com.jlwx.student.R.id.v_homework_score;
}
