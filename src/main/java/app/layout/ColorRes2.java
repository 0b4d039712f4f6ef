package app.layout;

public final class ColorRes2 {
    private ColorRes2() {}

    public static final int color_text_blue_d1 = com.jlwx.student.R.color.color_text_blue_d1;
    public static final int color_text_blue_light = com.jlwx.student.R.color.color_text_blue_light;
    public static final int myMainColor = com.jlwx.student.R.color.myMainColor;
    public static final int text_black_9 = com.jlwx.student.R.color.text_black_9;
}
