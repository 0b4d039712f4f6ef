package app.layout;

public final class BackgroundIds {
    private BackgroundIds() {}

    public static final int item_choice_view_homeworkquestion_shape_def = com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_def;
    public static final int item_choice_view_homeworkquestion_shape_error = com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_error;
    public static final int item_choice_view_homeworkquestion_shape_halfright = com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_halfright;
    public static final int item_choice_view_homeworkquestion_shape_right = com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_right;
    public static final int item_choice_view_homeworkquestion_shape_select = com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_select;
}
