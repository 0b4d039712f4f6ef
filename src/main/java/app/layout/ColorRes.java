package app.layout;

/**
 * Colours of the homework report title view.
 */
public final class ColorRes {
    private ColorRes() {
    }

    public static final int text_black_3 = com.jlwx.student.R.color.text_black_3;
    public static final int text_black_9 = com.jlwx.student.R.color.text_black_9;
}
