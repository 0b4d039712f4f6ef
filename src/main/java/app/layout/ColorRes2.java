package app.layout;

/**
 * Colours read by the homework list rows.
 */
public final class ColorRes2 {
    private ColorRes2() {
    }

    public static final int text_white = com.jlwx.student.R.color.text_white;

    public static final int color_text_blue_light = com.jlwx.student.R.color.color_text_blue_light;
    public static final int myAccentColor = com.jlwx.student.R.color.myAccentColor;
    public static final int orange = com.jlwx.student.R.color.orange;

    public static final int color_text_blue_d1 = com.jlwx.student.R.color.color_text_blue_d1;
    public static final int myMainColor = com.jlwx.student.R.color.myMainColor;
    public static final int text_black_9 = com.jlwx.student.R.color.text_black_9;
    public static final int text_black_3 = com.jlwx.student.R.color.text_black_3;
    public static final int text_red = com.jlwx.student.R.color.text_red;
}
