package app.layout;

/**
 * State-label backgrounds of the homework list rows (shape drawables).
 */
public final class BackgroundIds {
    private BackgroundIds() {
    }

    public static final int status_blue_shape = com.jlwx.student.R.drawable.status_blue_shape;
    public static final int status_grey_shape = com.jlwx.student.R.drawable.status_grey_shape;
    public static final int status_orange_shape = com.jlwx.student.R.drawable.status_orange_shape;
    public static final int status_red_shape = com.jlwx.student.R.drawable.status_red_shape;

    public static final int common_item_bg = com.jlwx.student.R.drawable.common_item_bg;
    public static final int item_choice_view_homeworkquestion_shape_def = com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_def;
    public static final int item_choice_view_homeworkquestion_shape_select = com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_select;
    public static final int item_judgment_view_homeworkquestion_shape_def = com.jlwx.student.R.drawable.item_judgment_view_homeworkquestion_shape_def;
    public static final int item_judgment_view_homeworkquestion_shape_select = com.jlwx.student.R.drawable.item_judgment_view_homeworkquestion_shape_select;
    public static final int item_choice_view_homeworkquestion_shape_error = com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_error;
    public static final int item_choice_view_homeworkquestion_shape_halfright = com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_halfright;
    public static final int item_choice_view_homeworkquestion_shape_right = com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_right;
    public static final int item_judgment_view_homeworkquestion_shape_error = com.jlwx.student.R.drawable.item_judgment_view_homeworkquestion_shape_error;
    public static final int item_judgment_view_homeworkquestion_shape_right = com.jlwx.student.R.drawable.item_judgment_view_homeworkquestion_shape_right;
    public static final int item_multi_choice_view_homeworkquestion_shape_def = com.jlwx.student.R.drawable.item_multi_choice_view_homeworkquestion_shape_def;
    public static final int item_multi_choice_view_homeworkquestion_shape_error = com.jlwx.student.R.drawable.item_multi_choice_view_homeworkquestion_shape_error;
    public static final int item_multi_choice_view_homeworkquestion_shape_right = com.jlwx.student.R.drawable.item_multi_choice_view_homeworkquestion_shape_right;
    public static final int item_multi_choice_view_homeworkquestion_shape_select = com.jlwx.student.R.drawable.item_multi_choice_view_homeworkquestion_shape_select;
}
